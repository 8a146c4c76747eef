/*
 * Pulls events one at a time from an Android binary XML stream. Each next call reads chunks
 * through the BinaryReader, returns a state code and leaves that chunk's fields in the public
 * members for the accessors. The first call must find the string pool chunk right after the
 * document header, and names and string values are then looked up in that pool by index.
 * NamespaceStack keeps an outermost level plus one level per open element, and its depth and
 * counts decide when the document ends. open must come before next, and the attribute accessors
 * work only while the state is 2.
 */
package com.ss.android.socialbase.appdownloader.stringpool;

import java.io.IOException;
import java.io.InputStream;

public class BinaryXmlParser implements XmlEventSource {

    /**
     * Set by open and dropped by close; next refuses to run without it.
     */
    public BinaryReader reader;
    /**
     * Read on the first next call and nulled by close, so a reopened parser reads the pool of its
     * new stream.
     */
    public StringPool stringPool;
    /**
     * Filled from the resource map chunk with one int for each 4 bytes after its 8-byte header.
     */
    public int[] resourceIds;
    public NamespaceStack nodeStack;
    /**
     * Event code of the last next call: -1 before any event, 0 when an element start is first met
     * from -1, 1 at document end, 2 at an element start, 3 at an element end, 4 at a text chunk.
     */
    public int state;
    public int lineNumber;
    public int namespaceUri;
    public int namespacePrefix;
    /**
     * Five ints per attribute, with slot 3 already reduced to the value type by parseNext; null
     * outside an element start.
     */
    public int[] attributes;
    /**
     * Stored as the 16-bit field minus one, so a field of 0 gives -1.
     */
    public int idIndex;
    public int classIndex;
    public int styleIndex;
    /**
     * Set at an element end so its level is dropped at the start of the following call, after the
     * end event has been reported.
     */
    public boolean pendingPop;
    public boolean open = false;

    /**
     * Each depth level is stored as [count, (prefix, uri) * count, count].
     */
    public static final class NamespaceStack {
        /**
         * Flat storage for all levels; ensureCapacity grows it and nothing shrinks it.
         */
        public int[] data = new int[32];
        /**
         * Number of levels: parseNext opens level 1 for the document and one more per element
         * start.
         */
        public int depth;
        /**
         * Ints in use; the top level's trailing count is at size - 1.
         */
        public int size;

        public final void clear() {
            size = 0;
            depth = 0;
        }

        /**
         * Returns the top level's trailing count, or 0 when the stack holds nothing.
         */
        public final int getCurrentCount() {
            int currentSize = size;
            if (currentSize == 0) {
                return 0;
            }
            return data[currentSize - 1];
        }

        /**
         * Removes only the last pair of the top level and rewrites both copies of its count.
         * Returns false when the stack is empty or the level has no pairs. Example: [1, p, u, 1]
         * with size 4 becomes [0, 0] with size 2.
         */
        public final boolean pop() {
            int currentSize = size;
            if (currentSize == 0) {
                return false;
            }
            int top = currentSize - 1;
            int[] array = data;
            int count = array[top];
            if (count == 0) {
                return false;
            }
            count--;
            top -= 2;
            array[top] = count;
            // The leading count sits count * 2 + 1 slots below the new trailing one.
            array[top - (count * 2 + 1)] = count;
            size = currentSize - 2;
            return true;
        }

        public final int getDepth() {
            return depth;
        }


        /**
         * An empty level is the two ints [0, 0], whose leading and trailing counts coincide.
         */
        public final void increaseDepth() {
            ensureCapacity(2);
            int currentSize = size;
            int[] array = data;
            array[currentSize] = 0;
            array[currentSize + 1] = 0;
            size = currentSize + 2;
            depth++;
        }

        /**
         * Drops the top level with all its pairs. Example: size 4 holding [0, 0, 0, 0] gives top 3
         * and the leading count at index 2, so size becomes 2 and depth falls by one.
         */
        public final void decreaseDepth() {
            int currentSize = size;
            if (currentSize != 0) {
                int top = currentSize - 1;
                int entries = data[top] * 2;
                // the outermost level is never removed
                if (top - 1 - entries != 0) {
                    entries += 2;
                    size = currentSize - entries;
                    depth--;
                }
            }
        }

        /**
         * Adds a pair to the top level, opening one first if depth is 0. The old trailing count
         * slot takes the prefix, and the new count goes after the uri and into the level's leading
         * slot. Example: [0, 0] becomes [1, p, u, 1].
         */
        public final void push(int prefix, int uri) {
            if (depth == 0) {
                increaseDepth();
            }
            ensureCapacity(2);
            int currentSize = size;
            int top = currentSize - 1;
            int[] array = data;
            int count = array[top];
            int newCount = count + 1;
            array[top - 1 - count * 2] = newCount;
            array[top] = prefix;
            array[top + 1] = uri;
            array[top + 2] = newCount;
            size = currentSize + 2;
        }

        /**
         * Grows when at most required slots are free, to twice the old length plus the free slots.
         * Example: length 32 with size 30 becomes 68.
         */
        private void ensureCapacity(int required) {
            int[] array = data;
            int free = array.length - size;
            if (free <= required) {
                int[] grown = new int[(array.length + free) * 2];
                System.arraycopy(array, 0, grown, 0, size);
                data = grown;
            }
        }

    }

    public BinaryXmlParser() {
        nodeStack = new NamespaceStack();
        reset();
    }

    /**
     * Clears the per-event fields before each chunk is parsed; the stack and string pool are kept.
     */
    private final void reset() {
        state = -1;
        lineNumber = -1;
        namespaceUri = -1;
        namespacePrefix = -1;
        attributes = null;
        idIndex = -1;
        classIndex = -1;
        styleIndex = -1;
    }

    /**
     * Reads chunks until one gives an event. Namespace and resource map chunks are taken in
     * silently and the loop goes on. The chunk end is never computed, so the reads must match each
     * chunk's layout exactly.
     */
    private final void parseNext() throws IOException {
        if (stringPool == null) {
            // the document starts with the string pool chunk
            Validator.expectChunkType(reader, 0x80003);
            // Skips the chunk size; StringPool.read then takes the pool from the stream.
            reader.skipInt();
            stringPool = StringPool.read(reader);
            // Opens the outermost level, which decreaseDepth never removes.
            nodeStack.increaseDepth();
            open = true;
        }
        int previousState = state;
        // After document end, further calls read nothing and leave the state at 1.
        if (previousState == 1) {
            return;
        }
        reset();
        while (true) {
            if (pendingPop) {
                pendingPop = false;
                nodeStack.decreaseDepth();
            }
            // previousState keeps its value across loop turns. So after the root's end is popped
            // back to depth 1, trailing namespace end chunks are consumed until the outer level is
            // empty, and only then is document end reported.
            if (previousState == 3 && nodeStack.getDepth() == 1 && nodeStack.getCurrentCount() == 0) {
                state = 1;
                return;
            }
            // In state 0 the pending element start's type int was already read, so it is not read
            // again.
            int chunkType = previousState == 0 ? 0x100102 : reader.readInt();
            String suffix = decodeString(58, 60, 6663);
            // resource id map chunk
            if (chunkType == 0x80180) {
                int chunkSize = reader.readInt();
                if (chunkSize < 8 || chunkSize % 4 != 0) {
                    throw new IOException(decodeString(60, 87, 8163) + chunkSize + suffix);
                }
                // The size counts the 8-byte header, so a size of 24 gives 24 / 4 - 2 = 4 ids.
                resourceIds = reader.readIntArray((chunkSize / 4) - 2);
                continue;
            }
            // Each type int packs a 16-bit chunk type with a 16-bit header size, and only the
            // namespace, element and text chunk types pass here.
            if (chunkType < 0x100100 || chunkType > 0x100104) {
                throw new IOException(decodeString(87, 107, 1559) + chunkType + suffix);
            }
            // The first element start is reported as state 0 before its body is read, and the next
            // call parses it as state 2.
            if (chunkType == 0x100102 && previousState == -1) {
                state = 0;
                return;
            }
            // Skips the chunk size, reads the line number and skips the next int.
            reader.skipInt();
            int line = reader.readInt();
            reader.skipInt();
            // namespace start and end chunks
            if (chunkType == 0x100100 || chunkType == 0x100101) {
                if (chunkType == 0x100100) {
                    nodeStack.push(reader.readInt(), reader.readInt());
                } else {
                    reader.skipInt();
                    reader.skipInt();
                    nodeStack.pop();
                }
            } else {
                lineNumber = line;
                // element start chunk
                if (chunkType == 0x100102) {
                    namespacePrefix = reader.readInt();
                    namespaceUri = reader.readInt();
                    reader.skipInt();
                    // Low 16 bits hold the attribute count and high 16 bits the one-based id
                    // index. Example: 0x00020005 gives five attributes and idIndex 1.
                    int attributeInfo = reader.readInt();
                    idIndex = (attributeInfo >>> 16) - 1;
                    // The same split applies here: the high half goes to styleIndex and the low
                    // half to classIndex, each minus one.
                    int styleInfo = reader.readInt();
                    classIndex = styleInfo;
                    styleIndex = (styleInfo >>> 16) - 1;
                    classIndex = (styleInfo & 65535) - 1;
                    // five ints per attribute; the value type sits in the high byte
                    attributes = reader.readIntArray((attributeInfo & 65535) * 5);
                    for (int index = 3; index < attributes.length; index += 5) {
                        int[] values = attributes;
                        // Keeps only the top byte, so slot 3 holds the value type and slot 4 the
                        // value data of each attribute.
                        values[index] = values[index] >>> 24;
                    }
                    nodeStack.increaseDepth();
                    state = 2;
                    return;
                }
                // element end chunk
                if (chunkType == 0x100103) {
                    namespacePrefix = reader.readInt();
                    namespaceUri = reader.readInt();
                    state = 3;
                    // The level stays until the next call; see pendingPop.
                    pendingPop = true;
                    return;
                }
                if (chunkType == 0x100104) {
                    break;
                }
            }
        }
        // Text chunk: its first body int goes to namespaceUri and the next two are skipped.
        namespaceUri = reader.readInt();
        reader.skipInt();
        reader.skipInt();
        state = 4;
    }

    /**
     * Closing first makes the string pool and stack get rebuilt for the new stream; a null stream
     * leaves no reader.
     */
    public void open(InputStream inputStream) {
        close();
        if (inputStream != null) {
            reader = new BinaryReader(inputStream, false);
        }
    }

    /**
     * Without a reader this throws PoolException. An IOException closes the parser before it is
     * rethrown, so later calls throw PoolException.
     */
    public int next() throws PoolException, IOException {
        if (reader == null) {
            throw new PoolException(decodeString(107, 128, 7828), this, null);
        }
        try {
            parseNext();
            return state;
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    @Override
    public int getLineNumber() {
        return lineNumber;
    }

    @Override
    public String describe() {
        return decodeString(128, 138, 478) + getLineNumber();
    }

    @Override
    public int getDepth() {
        return -1;
    }

    public int getAttributeCount() {
        // Returns -1 except at an element start.
        return state != 2 ? -1 : attributes.length / 5;
    }

    /**
     * Maps an attribute index to its first int, e.g. index 2 to offset 10. Throws
     * IndexOutOfBoundsException outside an element start or past the last attribute.
     */
    private final int attributeOffset(int index) {
        if (state != 2) {
            throw new IndexOutOfBoundsException(decodeString(27, 58, 9979));
        }
        int offset = index * 5;
        if (offset >= attributes.length) {
            throw new IndexOutOfBoundsException(decodeString(0, 25, 7286) + index + decodeString(25, 27, 2639));
        }
        return offset;
    }

    /**
     * Gives the pooled raw string for type 3 and an empty string for every other type.
     */
    public String getAttributeString(int index) {
        int offset = attributeOffset(index);
        int[] values = attributes;
        // only string typed values carry a raw string
        if (values[offset + 3] == 3) {
            offset += 2;
            int stringIndex = values[offset];
            return stringPool.getString(stringIndex);
        }
        offset += 4;
        int rawData = values[offset];
        return "";
    }

    public String getAttributeName(int index) {
        int offset = attributeOffset(index);
        int nameIndex = attributes[offset + 1];
        // A name index of -1 gives an empty string without a pool lookup.
        return nameIndex == -1 ? "" : stringPool.getString(nameIndex);
    }

    public int getAttributeValueData(int index) {
        int attributeOffset = attributeOffset(index);
        return attributes[attributeOffset + 4];
    }

    public int getAttributeValueType(int index) {
        int attributeOffset = attributeOffset(index);
        return attributes[attributeOffset + 3];
    }

    /**
     * Does nothing when no reader is held. Otherwise it releases the reader and clears all parse
     * state.
     */
    public void close() {
        if (open || reader != null) {
            open = false;
            reader.close();
            reader = null;
            stringPool = null;
            resourceIds = null;
            // Clearing the stack and fields lets the same instance be opened again.
            nodeStack.clear();
            reset();
        }
    }

    private static short[] encodedStrings = {7231, 7192, 7168, 7191, 7194, 7199, 7186, 7254, 7191, 7170, 7170, 7172,
            7199, 7188, 7171, 7170, 7187, 7254, 7199, 7192, 7186, 7187, 7182, 7254, 7262, 2662, 2657, 9912, 9870, 9865,
            9865, 9886, 9877, 9871, 9947, 9886, 9869, 9886, 9877, 9871, 9947, 9874, 9864, 9947, 9877, 9876, 9871, 9947,
            9896, 9903, 9914, 9897, 9903, 9892, 9903, 9914, 9916, 9941, 6702, 6697, 8106, 8077, 8085, 8066, 8079, 8074,
            8071, 8131, 8081, 8070, 8080, 8076, 8086, 8081, 8064, 8070, 8131, 8074, 8071, 8080, 8131, 8080, 8074, 8089,
            8070, 8131, 8139, 1630, 1657, 1633, 1654, 1659, 1662, 1651, 1591, 1652, 1663, 1634, 1657, 1660, 1591, 1635,
            1646, 1639, 1650, 1591, 1599, 7876, 7925, 7910, 7911, 7921, 7910, 7860, 7933, 7911, 7860, 7930, 7931, 7904,
            7860, 7931, 7908, 7921, 7930, 7921, 7920, 7866, 390, 403, 402, 510, 434, 439, 432, 443, 510, 509};

    /**
     * Builds text by XOR-ing each entry of encodedStrings from start up to end with key, one char
     * per entry.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
