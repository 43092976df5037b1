package com.ixtania.myplay.xender_encryption;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.ixtania.myplay.activity.util.AppLogger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The encrypted track file format (".hgm"): a header ("HGM", format version, the track's audio id)
 * followed by the audio in blocks of up to 64 KiB, each encrypted with AesCipher under the
 * app's key and written as its length and its bytes. The track's tags are kept in the track
 * store when a file is encrypted.
 */
final class EncryptionEngine {

	private static final byte[] MAGIC = {'H', 'G', 'M'};
	private static final int VERSION = 1;
	private static final int BLOCK_SIZE = 64 * 1024;

	private final Context context;
	private final SymmetricCipher cipher = new AesCipher();

	EncryptionEngine(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Encrypts the file into the stream (closed at the end) and records its tags under the id.
	 */
	boolean encryptFile(String srcFileName, OutputStream outStream, String id) {
		InputStream in = null;
		DataOutputStream out = new DataOutputStream(outStream);
		try {
			byte[] key = AesCipher.generateKey(context);
			in = new FileInputStream(srcFileName);
			out.write(MAGIC);
			out.writeByte(VERSION);
			out.writeUTF(id == null ? "0" : id);
			byte[] buffer = new byte[BLOCK_SIZE];
			int n;
			while ((n = readBlock(in, buffer)) > 0) {
				byte[] block = cipher.encrypt(key, n == buffer.length ? buffer : Arrays.copyOf(buffer, n));
				if (block == null) {
					return false;
				}
				out.writeInt(block.length);
				out.write(block);
			}
			out.flush();
			TrackInfo info = readTags(srcFileName, false);
			info.setTrackId(id);
			TrackStore.insertTrack(context, info);
			return true;
		} catch (Exception e) {
			AppLogger.logException(e);
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Writes the clear audio of an encrypted file into the stream (closed at the end).
	 */
	boolean decryptFile(String srcFileName, OutputStream outStream) {
		DataInputStream in = null;
		try {
			byte[] key = AesCipher.generateKey(context);
			in = new DataInputStream(new FileInputStream(srcFileName));
			readHeader(in);
			while (true) {
				int length;
				try {
					length = in.readInt();
				} catch (java.io.EOFException end) {
					break;
				}
				if (length <= 0 || length > BLOCK_SIZE + 64) {
					throw new IOException("Bad block length " + length);
				}
				byte[] block = new byte[length];
				in.readFully(block);
				byte[] clear = cipher.decrypt(key, block);
				if (clear == null) {
					return false;
				}
				outStream.write(clear);
			}
			outStream.flush();
			return true;
		} catch (Exception e) {
			AppLogger.logException(e);
			return false;
		} finally {
			close(in);
			close(outStream);
		}
	}

	/**
	 * The tags of an encrypted file (decrypted to a temporary file to read them), with the cover
	 * image when asked for; null when the file is not in this format.
	 */
	static TrackInfo readTrackInfo(Context context, String path, boolean withCover) {
		File temp = null;
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(path));
			String id;
			try {
				id = readHeader(in);
			} finally {
				in.close();
			}
			temp = File.createTempFile("track", ".tmp", context.getCacheDir());
			if (!new EncryptionEngine(context).decryptFile(path, new FileOutputStream(temp))) {
				return null;
			}
			TrackInfo info = readTags(temp.getAbsolutePath(), withCover);
			info.setTrackId(id);
			info.setFileSize(new File(path).length());
			return info;
		} catch (Exception e) {
			AppLogger.logException(e);
			return null;
		} finally {
			if (temp != null) {
				temp.delete();
			}
		}
	}

	private static String readHeader(DataInputStream in) throws IOException {
		byte[] magic = new byte[MAGIC.length];
		in.readFully(magic);
		if (!Arrays.equals(magic, MAGIC) || in.readUnsignedByte() != VERSION) {
			throw new IOException("Not an encrypted track file");
		}
		return in.readUTF();
	}

	private static TrackInfo readTags(String path, boolean withCover) {
		TrackInfo info = new TrackInfo();
		info.setFileSize(new File(path).length());
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			info.setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
			info.setArtist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
			info.setAlbum(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (!TextUtils.isEmpty(duration)) {
				info.setDuration(Long.parseLong(duration));
			}
			if (withCover) {
				info.setCoverImage(retriever.getEmbeddedPicture());
			}
		} catch (Exception e) {
			AppLogger.log("EncryptionEngine", "No tags in " + path);
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}
		return info;
	}

	private static int readBlock(InputStream in, byte[] buffer) throws IOException {
		int total = 0;
		while (total < buffer.length) {
			int n = in.read(buffer, total, buffer.length - total);
			if (n < 0) {
				break;
			}
			total += n;
		}
		return total;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				AppLogger.logException(e);
			}
		}
	}
}
