package com.ixtania.myplay.xender_encryption;

/**
 * A block cipher over whole byte arrays with a raw key.
 */
interface SymmetricCipher {
	byte[] encrypt(byte[] key, byte[] clear);

	byte[] decrypt(byte[] key, byte[] crypt);
}
