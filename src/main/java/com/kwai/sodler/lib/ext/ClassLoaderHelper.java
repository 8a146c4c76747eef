package com.kwai.sodler.lib.ext;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** Lets a class loader find native libraries in one more folder. */
public final class ClassLoaderHelper {
    private ClassLoaderHelper() {
    }

    /**
     * Puts the folder first in the loader's native library path (the path list that Android's
     * dex class loaders keep). Any other loader throws NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    public static void addNativeLibraryDir(ClassLoader loader, File dir) throws ReflectiveOperationException {
        Object pathList = field(loader.getClass(), "pathList").get(loader);
        List<File> dirs = (List<File>) field(pathList.getClass(), "nativeLibraryDirectories").get(pathList);
        if (!dirs.contains(dir)) {
            dirs.add(0, dir);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
