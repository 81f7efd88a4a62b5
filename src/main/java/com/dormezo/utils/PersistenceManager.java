/*
 * Stores and loads one object per file path with Java serialization, and deletes such files.
 */
package com.dormezo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PersistenceManager {

	public void save(String path, Serializable object) throws IOException {
		File file = new File(path);
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		try {
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(object);
			// Closing the object stream flushes its buffer; the outer finally still closes the
			// file if writeObject throws.
			objectOutputStream.close();
		} finally {
			fileOutputStream.close();
		}
	}

	public Serializable read(String path) throws IOException, ClassNotFoundException {
		File file = new File(path);
		FileInputStream fileInputStream = new FileInputStream(file);
		try {
			ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
			Serializable object = (Serializable) objectInputStream.readObject();
			objectInputStream.close();
			return object;
		} finally {
			fileInputStream.close();
		}
	}

	public void delete(String path) {
		File file = new File(path);
		// The boolean result is ignored, so a missing file produces no error.
		file.delete();
	}
}
