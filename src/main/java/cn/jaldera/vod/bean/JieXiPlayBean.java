/*
 * Plain data holder for a play response: code, success, type, player and url strings plus an
 * integer encryption value, exposed both as public fields and through getters and setters.
 * toString joins decoded labels with each string field wrapped in single quotes and leaves
 * encryption out.
 */
package cn.jaldera.vod.bean;

public class JieXiPlayBean {

    public String code;
    public String success;
    public String type;
    public String player;
    public String url;
    /**
     * Defaults to 0 when never set.
     */
    public int encryption;

    public void setEncryption(int encryption) {
        this.encryption = encryption;
    }

    public int getEncryption() {
        return encryption;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null field prints as the text null inside its
        // quotes.
        return decode(0, 20, 19218) + code + '\'' +
                decode(20, 31, 28729) + success + '\'' +
                decode(31, 39, 22440) + type + '\'' +
                decode(39, 49, 23387) + player + '\'' +
                decode(49, 56, 22056) + url + '\'' +
                '}';
    }

    public String getCode() {
        return code;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getPlayer() {
        return player;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private static short[] encodedChars = new short[]{19288, 19323, 19319, 19274, 19323, 19266, 19326, 19315, 19307, 19280, 19319, 19315, 19324, 19305, 19313, 19325, 19318, 19319, 19247, 19253, 28693, 28697, 28746, 28748, 28762, 28762, 28764, 28746, 28746, 28676, 28702, 22404, 22408, 22492, 22481, 22488, 22477, 22421, 22415, 23415, 23419, 23339, 23351, 23354, 23330, 23358, 23337, 23398, 23420, 22020, 22024, 22109, 22106, 22084, 22037, 22031};

    // XORs a slice of the encoded table with the given key.
    private static String decode(int start, int end, int key) {
        // Returns end - start characters; the five label slices together cover indices 0 to 56 of
        // the table.
        char decode[] = new char[end - start];
        for (int c = 0; c < end - start; c++) {
            decode[c] = (char) (encodedChars[start + c] ^ key);
        }
        return new String(decode);
    }
}
