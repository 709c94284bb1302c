/*
 * Static helpers for checking, deleting, naming, creating directories and copying files, plus
 * bitmap downscaling. compressImage is the main path: it reads only the image bounds, picks a
 * target box with getFitInRect, decodes with a subsampling factor, scales the bitmap down further
 * if needed, and saves it under the destination directory through createMultilevelDirectory and
 * JavaDataTransform.saveBitmapToFile. The file helpers return false or null rather than throwing
 * for null or empty paths. resetImageSize is the only instance method and scales a given bitmap
 * against a display-width threshold.
 */
package com.welnotix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class JavaFileUtil {

	/**
	 * Compared with File.length(), so the threshold is 102,400 bytes; when compression is
	 * requested, files at or below it are left untouched.
	 */
	private static final int IMAGE_MAX_SIZE = 100 * 1024;
	
	public static final int IMAGE_MAX_WIDTH = 1024;
	public static final int IMAGE_MAX_HEIGHT = 768;
	
	public static final int IMAGE_THUMBNAIL_WIDTH = 120;
	public static final int IMAGE_THUMBNAIL_HEIGHT = 90;

	public static final int AVATAR_THUMBNAIL_WIDTH = 160;
	public static final int AVATAR_THUMBNAIL_HEIGHT = 160;

	public static final int IMAGE_COMPRESS_QUALITY = 70;

	/**
	 * 是否存在文件
	 * @param strFullFileName，文件的绝对路径名
	 * @return：true-存在，false-不存在
	 */
	public static boolean isFileExisted(String strFullFileName) {
		boolean ret = false;
		// A null or empty path returns false without touching the file system.
		if (null != strFullFileName && strFullFileName.length() > 0) {
			File file = new File(strFullFileName);
			ret = file.exists();
		}
		return ret;
	}
	
	/**
	 * 删除文件
	 * @param strFullFileName，文件的绝对路径名
	 * @return：true-删除成功，false-删除失败或文件不存在
	 */
	public static boolean deleteFile(String strFullFileName) {
		boolean ret = false;
		if (null != strFullFileName && strFullFileName.length() > 0) {
			File file = new File(strFullFileName);
			// isFile() makes directories and missing paths return false without attempting
			// deletion.
			if (file.isFile()) {
				ret = file.delete();
			}
		}
		return ret;
	}
	
	/**
	 * 获取文件绝对名称
	 * @param strPathName，文件路径名称
	 * @param strName，文件名称
	 * @param strExt，文件后缀名
	 * @return 文件绝对名称
	 */
	public static String getAbsoluteFileName(String strPathName, String strName, String strExt) {
		String strFileName = null;
		if (null != strPathName && null != strName) {
			// The extension is appended as given, with no dot added: ("/sdcard/a", "b", ".jpg")
			// gives "/sdcard/a/b.jpg"; a null path or name yields null.
			strFileName = strPathName + "/" + strName;
			if (!TextUtils.isEmpty(strExt)) {
				strFileName += strExt;
			}
		}
		return strFileName;
	}
	
	/**
	 * 创建多级目录
	 * @param strPathName，目录名称
	 * @return true-创建成功，false-创建失败
	 */
	public static boolean createMultilevelDirectory(String strPathName) {
		boolean isDirectoryCreateSuccess = false;
		if (null != strPathName && strPathName.length() > 0) {
			File fileDir = new File(strPathName);
			// Any existing path counts as success, even one that is a regular file rather than a
			// directory.
			if (fileDir.exists()) {
				isDirectoryCreateSuccess = true;
			} else {
				try {
					isDirectoryCreateSuccess = fileDir.mkdirs();
				} catch (SecurityException e) {
					isDirectoryCreateSuccess = false;
				}
			}
		}
		return isDirectoryCreateSuccess;
	}
	
	/**
	 * 复制文件
	 * @param strSrcFilename 原绝对文件名
	 * @param strDestPath 目标路径
	 * @param strFileName 目标文件文件名
	 * @return true-复制成功，false-失败
	 */
	public static boolean copyFile(String strSrcFilename, String strDestPath, String strFileName) {
        FileInputStream in = null;
        FileOutputStream out = null;
		try {
			File sourceFile = new File(strSrcFilename);
			if (sourceFile.exists()) {
				File fDestFile = new File(strDestPath);
				if (!fDestFile.exists()) {
					// The mkdirs result is ignored; if it fails, opening the output stream throws
					// FileNotFoundException and the method returns false.
					fDestFile.mkdirs();
				}
	            String destinationFilename = strDestPath + "/" + strFileName;
	            File destinationFile = new File(destinationFilename);

				in = new FileInputStream(sourceFile);
				// An existing destination file is overwritten from the start.
				out = new FileOutputStream(destinationFile);
				// Transfer bytes from in to out
				byte[] buf = new byte[4096];
				int len;
				synchronized (buf) {
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				}
				// The finally block still runs before this value is returned; if closing a stream
				// throws, its return false replaces this true.
				return true;
			}
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if(null != in) {
					in.close();
				}
				if(null != out) {
					out.close();
				}
			} catch (IOException e){
				return false;
			}
		}
		// Reached only when the source file does not exist.
		return false;
	}
	
	/**
	 * 压缩图片
	 * @param isNeedCompress - true-根据条件压缩，false-不根据条件压缩
	 * @param strSrcAbsFileName - 原文件绝对名称
	 * @param strDestPath - 目标文件路径
	 * @param strDestFileName - 目标文件文件名
	 * @param nMaxWidth - 目标图片最大宽度
	 * @param nMaxHeight - 目标图片最大高度
	 * @return 返回压缩后的图片名称，未压缩时返回原文件名称，内存不足或原文件名为null时返回null
	 */
	public static String compressImage(boolean isNeedCompress, String strSrcAbsFileName, String strDestPath, String strDestFileName, int nMaxWidth, int nMaxHeight) {
		// Defaulting to the source path means a missing file, a small file under compression, a
		// failed directory creation or a failed save all return the original name; a null source
		// returns null.
		String strDestAbsFileName = strSrcAbsFileName;
		
		if (strSrcAbsFileName != null) {
	        File file = new File(strSrcAbsFileName);
	        if (file.exists()) {
	        	long nFileLen = file.length();
	        	// With isNeedCompress false, every existing image is re-encoded regardless of its
	        	// size.
	        	if (!isNeedCompress || nFileLen > IMAGE_MAX_SIZE) {
	    			BitmapFactory.Options options = new BitmapFactory.Options();
	    			// The first decode fills only outWidth and outHeight, so no pixel memory is
	    			// allocated yet.
	    			options.inJustDecodeBounds = true;
	    			
	    			Bitmap bitmap = null;
	    			try {
	    				BitmapFactory.decodeFile(strSrcAbsFileName, options);
	    				
	    				int nSrcWidth = options.outWidth;
	    				int nSrcHeight = options.outHeight;
	    				int nDestWidth = nSrcWidth;
	    				Rect rectScale = null;

	    				// Pixel-area check: 3000x2000 has 6,000,000 pixels against 1024x768 =
	    				// 786,432, so it is scaled; images within the area keep their size and
	    				// rectScale stays null.
	    				if (nSrcWidth * nSrcHeight > nMaxWidth * nMaxHeight) {
	    					Rect rectSrc = new Rect(0, 0, nSrcWidth, nSrcHeight);
	    					Rect rectMax = null;
	    					// The box is rotated for portrait sources so the longer image side
	    					// meets the longer limit, e.g. 2000x3000 uses 768x1024.
	    					if (nSrcWidth >= nSrcHeight) {
	    						rectMax = new Rect(0, 0, nMaxWidth, nMaxHeight);
	    					} else {
	    						rectMax = new Rect(0, 0, nMaxHeight, nMaxWidth);
	    					}
	    					rectScale = getFitInRect(rectSrc, rectMax);
	    					nDestWidth = rectScale.width();
	    				}

	    				//获取比例大小
	    				int nScale = nSrcWidth/nDestWidth;
	    				if(nScale <=0){
	    					nScale = 1;
	    				}
	    				options.inJustDecodeBounds = false;
	    				options.inSampleSize = nScale;
	    				bitmap = BitmapFactory.decodeFile(strSrcAbsFileName, options);
	    				if (bitmap != null) {
	    					// Subsampling only gets near the target, so an exact scale to
	    					// rectScale follows; in the example 1500x1000 becomes 1024x682.
	    					if (null != rectScale && (bitmap.getWidth() > rectScale.width() || bitmap.getHeight() > rectScale.height())) {
	    						Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, rectScale.width(), rectScale.height(), false);
	    						// The larger intermediate bitmap is recycled as soon as the scaled
	    						// copy exists, which limits peak memory.
	    						bitmap.recycle();
	    						bitmap = scaleBitmap;
	    					}

	    					if (bitmap != null) {
	    						if (!createMultilevelDirectory(strDestPath)) {
	    							bitmap.recycle();
	    						} else {
	    							String strNewFileName = strDestPath + "/" + strDestFileName;
	    							if (JavaDataTransform.saveBitmapToFile(bitmap, strNewFileName, IMAGE_COMPRESS_QUALITY)) {
	    								bitmap.recycle();
	    								strDestAbsFileName = strNewFileName;
	    							} else {
	    								bitmap.recycle();
	    							}
	    						}
	    					}
	    				}
	    			} catch (OutOfMemoryError e) {
	    				// Running out of memory while decoding or scaling returns null, which
	    				// callers can tell apart from the unchanged-path results.
	    				strDestAbsFileName = null;
	    			}
	        	}
	        }
		}
		
		return strDestAbsFileName;
	}
	
	// 获取rcSrc在rectMax中最大化的矩形
	private static Rect getFitInRect(Rect rcSrc, Rect rcMax) {
		// Builds the largest rectangle with rcSrc's aspect ratio inside rcMax, or null if either
		// argument is null. compressImage reads only width() and height() of the result, so the
		// centering offsets do not change the output size.
		Rect rect = null;
		if (null != rcSrc && null != rcMax) {
			// Cross-multiplication compares aspect ratios without division: for 3000x2000 in
			// 1024x768, 3000*768 = 2,304,000 exceeds 1024*2000 = 2,048,000, so the width stays
			// 1024 and the height becomes 2000*1024/3000 = 682 after truncation.
			rect = new Rect(0, 0, rcMax.width(), rcMax.height());
			// 按宽高比选择适配方向
			if ((rcSrc.width() * rcMax.height()) > (rcMax.width() * rcSrc.height())) {
				// 拉动上下边
				rect.bottom = (rcSrc.height() * rcMax.width()) / rcSrc.width();
			} else {
				// Sources that are relatively taller or equal keep the full height and shrink the
				// width, e.g. 2000x3000 in 768x1024 gives 2000*1024/3000 = 682.
				rect.right = (rcSrc.width() * rcMax.height()) / rcSrc.height();
			}
			
			// 居中对齐
			int iOffsetX = rcMax.width() - rect.width();
			// Centering in the example: 768 - 682 = 86, so top becomes 43 and bottom 725, leaving
			// the height at 682.
			int iOffsetY = rcMax.height() - rect.height();
			rect.left += iOffsetX / 2;
			rect.right += iOffsetX / 2;
			rect.top += iOffsetY / 2;
			rect.bottom += iOffsetY / 2;
			if (rect.width() < 2) {
				rect.right = 2;
			}
			if (rect.height() < 2) {
				rect.bottom = 2;
			}
			// An odd width or height is increased by one to make it even, e.g. 681 becomes 682.
			if (rect.width()%2 != 0) {
				rect.right += 1;
			}
			if (rect.height()%2 != 0) {
				rect.bottom += 1;
			}
		}
		return rect;
	}
	
	
	public Bitmap resetImageSize(int hight,int width,Context act,Bitmap bmImg){
		PreferencesUtil sharedPreferencesUtil = new PreferencesUtil();
		int w = sharedPreferencesUtil.getDisplaywidth(act);
		// MAX_HIGHT is 320 when the value from getDisplaywidth is at most 320, otherwise 450.
		int MAX_HIGHT=450;
		if(w<=320){
			MAX_HIGHT=320;
		}

		Bitmap resizeBmp=null;
		// One factor derived from width is applied to both axes, keeping the aspect ratio: with
		// MAX_HIGHT 320 and width 640 the scale is 0.5, so a 640x480 region becomes about 320x240.
		float scale = (float) MAX_HIGHT / (float) width;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Only the top-left width by hight region of bmImg is used, so both values must fit within
		// bmImg's dimensions or createBitmap throws.
		resizeBmp = Bitmap.createBitmap(bmImg, 0, 0, width, hight,matrix,true);
		
		return resizeBmp;
	}

}
