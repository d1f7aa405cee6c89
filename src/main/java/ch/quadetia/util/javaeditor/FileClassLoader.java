package ch.quadetia.util.javaeditor;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads one compiled class from its .class file. The class is asked for by the
 * file's path; its nested classes (Foo$1, Foo$Inner beside Foo.class) are read
 * from their own files beside it; every other class name goes to the loader of
 * this class, so the loaded class shares the program's own classes and
 * interfaces.
 */
public class FileClassLoader extends ClassLoader {
  protected File classFile;
  /**
   * The class defined from the file, kept so a second request returns the
   * same class.
   */
  protected Class fileClass;

  /**
   * @param classFile the .class file to load
   */
  public FileClassLoader(File classFile) {
    super(FileClassLoader.class.getClassLoader());
    this.classFile = classFile;
  }

  /**
   * Defines the class from the file's bytes when name is the file's path,
   * for example "/a/Foo.class"; the class name is taken from the file.
   * Any other name is loaded by the parent loader.
   */
  protected synchronized Class loadClass(String name, boolean resolve)
    throws ClassNotFoundException {
    String fileName = classFile.getName();
    if (name.startsWith(fileName.substring(0, fileName.length() - 6) + "$")) {
      Class nestedClass = findLoadedClass(name);
      if (nestedClass == null) {
        nestedClass = define(new File(classFile.getParentFile(), name + ".class"), name);
      }
      return nestedClass;
    }
    if (!name.equals(classFile.getPath())) {
      return super.loadClass(name, resolve);
    }
    if (fileClass == null) {
      fileClass = define(classFile, name);
    }
    if (resolve) {
      resolveClass(fileClass);
    }
    return fileClass;
  }

  /**
   * Defines the class from the bytes of the file; the class name is taken
   * from the file.
   */
  protected Class define(File file, String name) throws ClassNotFoundException {
    byte[] bytes = new byte[(int)file.length()];
    try {
      DataInputStream in = new DataInputStream(new FileInputStream(file));
      try {
        in.readFully(bytes);
      }
      finally {
        in.close();
      }
    }
    catch(IOException e) {
      throw new ClassNotFoundException(name, e);
    }
    return defineClass(null, bytes, 0, bytes.length);
  }
}
