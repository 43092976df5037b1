/*
 * Public facade over EncryptionEngine: each helper owns one engine built from the given Context
 * for encrypting and decrypting files, and passes that same Context to the engine's static
 * track-info reader.
 */
package com.ixtania.myplay.xender_encryption;

import android.content.Context;

import java.io.OutputStream;

public class EncryptionHelper {

	private EncryptionEngine engine;
	private Context context;


	public EncryptionHelper(Context context) {
		super();
		this.context = context;
		engine= new EncryptionEngine(context);
	}

	public boolean encryptFile(String srcFileName, OutputStream outStream, String id) {
		return engine.encryptFile(srcFileName, outStream, id);
	}

	public boolean decryptFile(String srcFileName, OutputStream outStream) {
		return engine.decryptFile(srcFileName, outStream);
	}

	public TrackInfo readTrackInfo(String filePath) {
		return EncryptionEngine.readTrackInfo(context, filePath, true);
	}
}
