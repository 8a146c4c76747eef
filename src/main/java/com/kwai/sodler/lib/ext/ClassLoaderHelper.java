package com.kwai.sodler.lib.ext;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Lets a class loader find native libraries in one more folder. */
public final class ClassLoaderHelper {
    private ClassLoaderHelper() {
    }

    /**
     * Puts the folder first in the loader's native library path (the path list that Android's
     * dex class loaders keep) and, from API 23, rebuilds the path elements that the loader looks
     * libraries up in. Any other loader throws NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    public static void addNativeLibraryDir(ClassLoader loader, File dir) throws ReflectiveOperationException {
        Object pathList = field(loader.getClass(), "pathList").get(loader);
        List<File> dirs = (List<File>) field(pathList.getClass(), "nativeLibraryDirectories").get(pathList);
        if (!dirs.contains(dir)) {
            dirs.add(0, dir);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            List<File> all = new ArrayList<>(dirs);
            all.addAll((List<File>) field(pathList.getClass(), "systemNativeLibraryDirectories").get(pathList));
            boolean api26 = Build.VERSION.SDK_INT >= 26;
            Method make = api26 ? pathList.getClass().getDeclaredMethod("makePathElements", List.class)
                    : pathList.getClass().getDeclaredMethod("makePathElements", List.class, File.class, List.class);
            make.setAccessible(true);
            field(pathList.getClass(), "nativeLibraryPathElements").set(pathList,
                    api26 ? make.invoke(null, all) : make.invoke(null, all, null, new ArrayList<IOException>()));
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
