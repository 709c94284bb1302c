/*
 * Stores and loads image files in three sizes, each with a temporary cache directory and a saved
 * directory, all under a root path chosen once in the static initializer. The beforeInsert methods
 * JPEG-encode a drawable into a cache directory. The copy methods copy a cached file into the
 * matching saved directory. The select methods read a file back as a Bitmap, trying the cache
 * before the saved directories. deleteTemp prunes cache files older than a week, and reName copies
 * saved files whose names contain jpg to a name without the extension. Most failures are printed
 * and become null, false or no effect rather than being thrown.
 */
package com.welnotix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.apache.http.util.EncodingUtils;

/**
 * The path fields are static and shared by every instance, but the write methods are synchronized
 * instance methods, so they lock only the FileTool they are called on.
 */
public class FileTool {

	/**
	 * Unlike the directory fields below, url has no trailing slash.
	 */
	public static String url = "";
	public static String audio = ""; // 音频文件目录
	public static String bigtemp = ""; // 大图缓存目录
	public static String smalltemp = ""; // 小图缓存目录
	public static String middletemp = ""; // 中图缓存目录
	public static String big = ""; // 大图目录
	public static String small = ""; // 小图目录
	public static String middle = ""; // 中图目录

	/**
	 * 设置文件目录
	 */
	static {
		// The root is the external storage directory when it is mounted, otherwise a fixed app
		// files path. The choice is made once when the class loads, so later mounting or
		// unmounting does not move these paths.
		String proUri = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			proUri = Environment.getExternalStorageDirectory().toString();
		} else {
			proUri = "/data/data/com.welnotix/files";
		}
		url = proUri + "/welnotix/files";
		// Every directory below ends with a slash, so callers build a file path by appending the
		// image id directly: smalltemp + "42" gives <root>/welnotix/smalltemp/42.
		audio = proUri + "/welnotix/audio/";
		bigtemp = proUri + "/welnotix/bigtemp/";
		smalltemp = proUri + "/welnotix/smalltemp/";
		middletemp = proUri + "/welnotix/mtemp/";
		big = proUri + "/welnotix/save/big/";
		small = proUri + "/welnotix/save/small/";
		middle = proUri + "/welnotix/save/middle/";

	}

	/**
	 * 获取图片
	 * 
	 * @param path
	 *            图片地址
	 * @return 放回图片
	 */
	public Bitmap selectBitmap(String path) {
		// Stays null when the file is missing, when decodeByteArray cannot decode the bytes, or
		// when reading throws, because the exception is only printed.
		Bitmap map = null;
		try {
			boolean ishave = JavaFileUtil.isFileExisted(path);
			if (ishave == true) {

				BufferedInputStream in = new BufferedInputStream(
						new FileInputStream(path));

				// The whole file is buffered in memory in 1024-byte chunks, so the Bitmap is
				// decoded from one complete byte array.
				ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
				byte[] temp = new byte[1024];
				int size = 0;
				while ((size = in.read(temp)) != -1) {
					out.write(temp, 0, size);
				}
				in.close();
				byte[] imagebyte = out.toByteArray();
				map = BitmapFactory.decodeByteArray(imagebyte, 0,
						imagebyte.length);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 获取小图片
	 * 
	 * @param imageid
	 *            图片id
	 * @return 返回图片
	 */
	public Bitmap selectSmall(String imageid) {
		Bitmap map = null;
		// A null or whitespace-only id returns null before any path is built.
		if (imageid == null || imageid.trim().length() == 0) {
			return null;
		}
		// The cache directory is checked first; if that file decodes, the saved directory is never
		// touched.
		String filename = smalltemp + imageid;
		try {
			boolean ishave = JavaFileUtil.isFileExisted(filename);
			if (ishave == true) {

				BufferedInputStream in = new BufferedInputStream(
						new FileInputStream(filename));

				ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
				byte[] temp = new byte[1024];
				int size = 0;
				while ((size = in.read(temp)) != -1) {
					out.write(temp, 0, size);
				}
				in.close();
				byte[] imagebyte = out.toByteArray();
				map = BitmapFactory.decodeByteArray(imagebyte, 0,
						imagebyte.length);
				out.close();
			}
			// Falls back to the saved small directory both when the cache file is absent and when
			// it exists but fails to decode.
			if (map == null) {
				String smallname = small + imageid;
				boolean issmall = JavaFileUtil.isFileExisted(smallname);
				if (issmall == true) {

					BufferedInputStream in = new BufferedInputStream(
							new FileInputStream(smallname));

					ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
					byte[] temp = new byte[1024];
					int size = 0;
					while ((size = in.read(temp)) != -1) {
						out.write(temp, 0, size);
					}
					in.close();
					byte[] imagebyte = out.toByteArray();
					map = BitmapFactory.decodeByteArray(imagebyte, 0,
							imagebyte.length);
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 获取中图片，依次查找中图缓存、中图目录、大图目录
	 * 
	 * @param imageid
	 *            图片id
	 * @return 返回图片
	 */
	public Bitmap selectMiddle(String imageid) {
		Bitmap map = null;
		// Lookup order is middle cache, then saved middle, then saved big, and each step runs only
		// while map is still null. A square image stored by savePic is written to the saved middle
		// directory, so it is found at the second step.
		String filename = middletemp + imageid;
		try {
			boolean ishave = JavaFileUtil.isFileExisted(filename);
			if (ishave == true) {

				BufferedInputStream in = new BufferedInputStream(
						new FileInputStream(filename));

				ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
				byte[] temp = new byte[1024];
				int size = 0;
				while ((size = in.read(temp)) != -1) {
					out.write(temp, 0, size);
				}
				in.close();
				byte[] imagebyte = out.toByteArray();
				map = BitmapFactory.decodeByteArray(imagebyte, 0,
						imagebyte.length);
				out.close();
			}
			if (map == null) {
				String middlename = middle + imageid;
				boolean ismiddle = JavaFileUtil.isFileExisted(middlename);
				if (ismiddle == true) {

					BufferedInputStream in = new BufferedInputStream(
							new FileInputStream(middlename));

					ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
					byte[] temp = new byte[1024];
					int size = 0;
					while ((size = in.read(temp)) != -1) {
						out.write(temp, 0, size);
					}
					in.close();
					byte[] imagebyte = out.toByteArray();
					map = BitmapFactory.decodeByteArray(imagebyte, 0,
							imagebyte.length);
					out.close();
				}

				// As the last resort, this returns the saved big image, so callers may receive a
				// larger bitmap than a middle one.
				if (map == null) {
					String bigname = big + imageid;
					boolean isbig = JavaFileUtil.isFileExisted(bigname);
					if (isbig == true) {

						BufferedInputStream in = new BufferedInputStream(
								new FileInputStream(bigname));

						ByteArrayOutputStream out = new ByteArrayOutputStream(
								1024);
						byte[] temp = new byte[1024];
						int size = 0;
						while ((size = in.read(temp)) != -1) {
							out.write(temp, 0, size);
						}
						in.close();
						byte[] imagebyte = out.toByteArray();
						map = BitmapFactory.decodeByteArray(imagebyte, 0,
								imagebyte.length);
						out.close();
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 获取大图片
	 * 
	 * @param imageid
	 *            图片id
	 * @return 放回图片
	 */
	public Bitmap selectBig(String imageid) {
		Bitmap map = null;
		// Cache first, then the saved big directory; unlike selectMiddle there is no further
		// fallback.
		String filename = bigtemp + imageid;
		try {
			boolean ishave = JavaFileUtil.isFileExisted(filename);
			if (ishave == true) {

				BufferedInputStream in = new BufferedInputStream(
						new FileInputStream(filename));

				ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
				byte[] temp = new byte[1024];
				int size = 0;
				while ((size = in.read(temp)) != -1) {
					out.write(temp, 0, size);
				}
				in.close();
				byte[] imagebyte = out.toByteArray();
				map = BitmapFactory.decodeByteArray(imagebyte, 0,
						imagebyte.length);
				out.close();
			}
			if (map == null) {
				String bigname = big + imageid;
				boolean isbig = JavaFileUtil.isFileExisted(bigname);
				if (isbig == true) {

					BufferedInputStream in = new BufferedInputStream(
							new FileInputStream(bigname));

					ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
					byte[] temp = new byte[1024];
					int size = 0;
					while ((size = in.read(temp)) != -1) {
						out.write(temp, 0, size);
					}
					in.close();
					byte[] imagebyte = out.toByteArray();
					map = BitmapFactory.decodeByteArray(imagebyte, 0,
							imagebyte.length);
					out.close();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 写入文件
	 * 
	 * @param bytes
	 *            字节流
	 * @param fileName
	 *            文件名称
	 */
	public void writeToBytes(byte[] bytes, String fileName) {

		FileOutputStream out = null;

		try {

			// An append flag of false truncates an existing file, so writing the same name
			// replaces the previous image.
			out = new FileOutputStream(fileName,

			false);

			out.write(bytes);

			out.flush();

		} catch (Exception e) {

			// Write errors are only printed, so the caller cannot tell whether the file was
			// written.
			e.printStackTrace();

		} finally {

			try {

				// out stays null when the constructor throws, for example because the parent
				// directory does not exist, and close is then skipped.
				if (out != null) {
					out.close();
				}

			} catch (IOException ex) {

			}
		}
	}

	/**
	 * 删除指定文件
	 * 
	 * @param path
	 *            文件路径
	 */
	public void deleteFile(String path) {
		File file = new File(path);
		// Only regular files are removed; a directory or a missing path is left alone, and the
		// delete result is ignored.
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 读取文件
	 * 
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public String readFile(String fileName) throws IOException {
		String res = "";
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(fileName);
			// The buffer is sized from available() and filled by a single read call, then decoded
			// as UTF-8.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			// Any failure, including a missing file, is printed, and the method then returns an
			// empty string instead of throwing.
			e.printStackTrace();
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException ignored) {
			}
		}
		return res;
	}

	/**
	 * 验证文件是否在三十分钟内修改过
	 * 
	 * @param fileName
	 */
	public boolean isThirtyMinutesEffective(String fileName) {
		File file = new File(fileName);
		// File.lastModified returns 0 for a missing file, so the difference is very large and the
		// check returns false.
		long lastModifiedLong = file.lastModified();
		Calendar ca = Calendar.getInstance();
		long nowLong = ca.getTimeInMillis();
		// 30 * 60 * 1000 = 1,800,000 ms. A file modified 29 minutes ago gives true; one modified
		// exactly 30 minutes ago gives false because the comparison is strict.
		if (nowLong - lastModifiedLong < 30 * 60 * 1000) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 复制小图片
	 * 
	 * @param imageid
	 * @return
	 */
	public boolean copySmallImage(String imageid) {
		// The source is the cached file, the target is the saved small directory under the same
		// id, and the result is whatever JavaFileUtil.copyFile reports.
		String fromFile = smalltemp + "/" + imageid;
		return JavaFileUtil.copyFile(fromFile, small, imageid);
	}

	/**
	 * 复制大图片
	 * 
	 * @param imageid
	 * @return
	 */
	public boolean copyBigImage(String imageid) {
		// Same pattern as copySmallImage, using the big cache and saved directories.
		String fromFile = bigtemp + "/" + imageid;
		return JavaFileUtil.copyFile(fromFile, big, imageid);
	}

	/**
	 * 复制中图片
	 * 
	 * @param imageid
	 * @return
	 */
	public boolean copyMiddleImage(String imageid) {
		String fromFile = middletemp + "/" + imageid;
		return JavaFileUtil.copyFile(fromFile, middle, imageid);
	}

	/**
	 * 缓存大图片
	 */
	public void beforeInsertBig(Drawable imageDrawable, String imageid) {
		try {
			// An Exception from insertBig is printed here instead of reaching the caller.
			insertBig(imageDrawable, imageid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 缓存小图片
	 */
	public void beforeInsertSmall(Drawable imageDrawable, String imageid) {
		try {
			insertSmall(imageDrawable, imageid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 缓存中图片
	 */
	public void beforeInsertMiddle(Drawable imageDrawable, String imageid) {
		try {
			insertMiddle(imageDrawable, imageid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将小图片缓存到小图片缓存目录
	 * 
	 * @param imageDrawable
	 * @param imageid
	 */
	private synchronized void insertSmall(Drawable imageDrawable,
			String imageid) {
		// Because this method is synchronized, two threads sharing one FileTool cannot interleave
		// cache writes.
		SmallImageDb adapter = null;
		if (imageDrawable != null) {
			try {
					// Only a BitmapDrawable works here; any other Drawable throws
					// ClassCastException, which the catch prints, and nothing is written.
					Bitmap bmImg = ((BitmapDrawable) imageDrawable).getBitmap();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The image is re-encoded as JPEG at quality 100 whatever its source format,
					// so any alpha channel is dropped.
					bmImg.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] bytes = baos.toByteArray();

					boolean exists = JavaFileUtil.isFileExisted(smalltemp);
					// 判断目录是否存在，如果不存在创建一个多层次结构的目录
					if (!exists) {
						// The directory must exist first because FileOutputStream does not create
						// missing parent directories.
						JavaFileUtil.createMultilevelDirectory(smalltemp);
					}
					String filename = smalltemp + imageid;
					writeToBytes(bytes, filename);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (adapter != null) {
					adapter.closeclose();
				}
			}
		}
	}

	/**
	 * 将大图片缓存到大图片缓存目录
	 * 
	 * @param imageDrawable
	 * @param imageid
	 */
	private synchronized void insertBig(Drawable imageDrawable, String imageid) {
		SmallImageDb adapter = null;
		if (imageDrawable != null) {
			try {
					// Same encode, ensure-directory and write steps as insertSmall, targeting the
					// big cache directory.
					Bitmap bmImg = ((BitmapDrawable) imageDrawable).getBitmap();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmImg.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] bytes = baos.toByteArray();

					boolean exists = JavaFileUtil.isFileExisted(bigtemp);
					// 判断目录是否存在，如果不存在创建一个多层次结构的目录
					if (!exists) {
						JavaFileUtil.createMultilevelDirectory(bigtemp);
					}
					String filename = bigtemp + imageid;
					writeToBytes(bytes, filename);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (adapter != null) {
					adapter.closeclose();
				}
			}
		}
	}

	/**
	 * 将中图片缓存到中图片缓存目录
	 * 
	 * @param imageDrawable
	 * @param imageid
	 */
	private synchronized void insertMiddle(Drawable imageDrawable,
			String imageid) {
		SmallImageDb adapter = null;
		if (imageDrawable != null) {
			try {
					// Same steps again, targeting the middle cache directory.
					Bitmap bmImg = ((BitmapDrawable) imageDrawable).getBitmap();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmImg.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] bytes = baos.toByteArray();

					boolean exists = JavaFileUtil.isFileExisted(middletemp);
					// 判断目录是否存在，如果不存在创建一个多层次结构的目录
					if (!exists) {
						JavaFileUtil.createMultilevelDirectory(middletemp);
					}
					String filename = middletemp + imageid;
					writeToBytes(bytes, filename);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (adapter != null) {
					adapter.closeclose();
				}
			}
		}
	}

	/**
	 * 保存图片，宽高相等存为中图，否则存为大图
	 * 
	 * @param imageid
	 * @param bmImg
	 */
	public void savePic(String imageid, Bitmap bmImg) {
		// bmImg must not be null, because its size is read here before the helpers' null checks.
		// For example, 200x200 goes to the saved middle directory and 300x200 goes to the big
		// cache directory.
		int hight = bmImg.getHeight();
		int width = bmImg.getWidth();
		if (hight == width) {
			insertMiddleBitmap(bmImg, imageid);
		} else {
			insertBigBitmap(bmImg, imageid);
		}

	}

	/**
	 * 将中图片保存到中图片目录
	 * 
	 * @param bmImg
	 * @param imageid
	 */
	private synchronized void insertMiddleBitmap(Bitmap bmImg, String imageid) {
		if (bmImg != null) {
			try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmImg.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] bytes = baos.toByteArray();

					// Unlike insertMiddle, this writes straight into the saved middle directory
					// rather than the cache.
					boolean exists = JavaFileUtil.isFileExisted(middle);
					// 判断目录是否存在，如果不存在创建一个多层次结构的目录
					if (!exists) {
						JavaFileUtil.createMultilevelDirectory(middle);
					}
					String filename = middle + imageid;
					writeToBytes(bytes, filename);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将大图片缓存到大图片缓存目录
	 * 
	 * @param bmImg
	 * @param imageid
	 */
	private synchronized void insertBigBitmap(Bitmap bmImg, String imageid) {
		if (bmImg != null) {
			try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmImg.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] bytes = baos.toByteArray();

					// Writing into the big cache directory means deleteTemp will prune this file
					// after a week unless it is copied to the saved directory.
					boolean exists = JavaFileUtil.isFileExisted(bigtemp);
					// 判断目录是否存在，如果不存在创建一个多层次结构的目录
					if (!exists) {
						JavaFileUtil.createMultilevelDirectory(bigtemp);
					}
					String filename = bigtemp + imageid;
					writeToBytes(bytes, filename);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除小图
	 * 
	 * @param imageid
	 */
	public void deleteSmall(String imageid) {
		String filename = small + imageid;
		// Only the saved copy is removed; a cached file with the same id remains.
		JavaFileUtil.deleteFile(filename);
	}

	/**
	 * 删除大图
	 * 
	 * @param imageid
	 */
	public void deleteBig(String imageid) {
		String filename = big + imageid;
		JavaFileUtil.deleteFile(filename);
	}

	/**
	 * 删除中图
	 * 
	 * @param imageid
	 */
	public void deleteMiddle(String imageid) {
		String filename = middle + imageid;
		JavaFileUtil.deleteFile(filename);
	}

	/**
	 * 删除缓存超过一周的文件
	 */
	public void deleteTemp() {
		// 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is one week.
		long ti = 7 * 24 * 60 * 60 * 1000L;
		Calendar cd = Calendar.getInstance();
		long now = cd.getTimeInMillis();
		long filetime;
		String filePath;
		File bfile = new File(bigtemp);
		// list() returns null when the path is not a readable directory, and the null check then
		// skips that directory.
		String[] f = bfile.list();
		if (f != null) {
			for (String fileName : f) {
				filePath = bigtemp + fileName;
				File file = new File(filePath);
				filetime = file.lastModified();
				System.out.println(now - filetime);
				System.out.println(ti);
				// Age is measured from the last modification, so rewriting a cached image restarts
				// its week.
				if (now - filetime > ti) {
					JavaFileUtil.deleteFile(filePath);
				}
			}
		}
		File sfile = new File(smalltemp);
		String[] s = sfile.list();
		if (s != null) {
			for (String fileName : s) {
				filePath = smalltemp + fileName;
				File file = new File(filePath);
				filetime = file.lastModified();
				if (now - filetime > ti) {
					JavaFileUtil.deleteFile(filePath);
				}
			}
		}

		File mfile = new File(middletemp);
		String[] m = mfile.list();
		if (m != null) {
			for (String fileName : m) {
				filePath = middletemp + fileName;
				File file = new File(filePath);
				filetime = file.lastModified();
				if (now - filetime > ti) {
					JavaFileUtil.deleteFile(filePath);
				}
			}
		}

	}

	/**
	 * 修改文件名
	 */
	public void reName() {

		File bfile = new File(big);
		String[] f = bfile.list();
		if (f != null) {
			for (String fileName : f) {
				// This is a substring test, so any name containing jpg anywhere qualifies.
				if (fileName.contains("jpg")) {
					String filePath = big + fileName;
					System.out.println(fileName);
					// Example: "42.jpg" splits into ["42", "jpg"], copyFile receives the same
					// directory and the name 42, and the original path is then deleted. A name
					// with several dots keeps only the part before the first dot.
					String[] image = fileName.split("\\.");
					System.out.println(image.length);
					JavaFileUtil.copyFile(filePath, big, image[0]);
					JavaFileUtil.deleteFile(filePath);
				}
			}
		}

		File sfile = new File(small);
		String[] s = sfile.list();
		if (s != null) {
			for (String fileName : s) {
				if (fileName.contains("jpg")) {
					String filePath = small + fileName;
					String[] image = fileName.split("\\.");
					JavaFileUtil.copyFile(filePath, small, image[0]);
					JavaFileUtil.deleteFile(filePath);
				}
			}
		}

		File mfile = new File(middle);
		String[] m = mfile.list();
		if (m != null) {
			for (String fileName : m) {
				if (fileName.contains("jpg")) {
					String filePath = middle + fileName;
					String[] image = fileName.split("\\.");
					JavaFileUtil.copyFile(filePath, middle, image[0]);
					JavaFileUtil.deleteFile(filePath);
				}
			}
		}
	}


	/**
	 * InputStream变成Byte数组
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public byte[] InputStreamToByte(InputStream is) throws IOException {
		// Reads one byte per call until -1 is returned. The stream is not closed here, so the
		// caller keeps ownership of is. An empty stream yields a zero-length array.
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}

}
