/*
 * Supplies a JCA provider named "AndroidKeyStore" for tests that run on the JVM. Its key generator
 * makes random 128-bit AES keys and files each under the alias from its KeyGenParameterSpec. Its
 * key store reads, lists and deletes entries in that same static map. The map is shared by every
 * instance and lasts while the class is loaded, so keys made in one test stay visible to later
 * ones in the same JVM. install must run before the code under test asks for the provider.
 */
package com.mobile.mainframe.setting;

import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import android.security.keystore.KeyGenParameterSpec;

/**
 * The phone's "AndroidKeyStore" provider, which the JVM lacks: AES keys generated under an alias
 * and kept in memory, as the fingerprint screens create and read them.
 */
final class PhoneKeyStore extends Provider {

	/**
	 * Alias to key; it holds keys only, never certificates.
	 */
	private static final Map<String, Key> KEYS = new HashMap<>();

	private PhoneKeyStore() {
		super("AndroidKeyStore", "1.0", "phone key store");
		// The security framework builds the engines from these class names by reflection, so Store
		// and Generator must stay public with public no-argument constructors.
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyGenerator.AES", Generator.class.getName());
	}

	static void install() {
		// The check means repeated calls register the provider once.
		if (Security.getProvider("AndroidKeyStore") == null) {
			Security.addProvider(new PhoneKeyStore());
		}
	}

	public static final class Generator extends KeyGeneratorSpi {
		private String alias;

		@Override
		protected void engineInit(SecureRandom random) {
		}

		@Override
		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
			// Only a KeyGenParameterSpec is accepted, and any other spec type throws
			// ClassCastException; the alias stays set for later generateKey calls on this
			// generator.
			alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
		}

		@Override
		protected void engineInit(int keysize, SecureRandom random) {
		}

		@Override
		protected SecretKey engineGenerateKey() {
			// 16 bytes make a 128-bit key; if no spec init came first, alias is null and the key
			// is filed under null, which HashMap accepts.
			byte[] bytes = new byte[16];
			new SecureRandom().nextBytes(bytes);
			SecretKey key = new SecretKeySpec(bytes, "AES");
			KEYS.put(alias, key);
			return key;
		}
	}

	public static final class Store extends KeyStoreSpi {
		@Override
		public Key engineGetKey(String alias, char[] password) {
			// The password is ignored, and an unknown alias gives null.
			return KEYS.get(alias);
		}

		/**
		 * Loading ignores the stream, so a load before use keeps whatever keys the map already
		 * holds.
		 */
		@Override
		public void engineLoad(java.io.InputStream stream, char[] password) {
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			return null;
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			// A new key replaces any under the same alias; the password and chain are not kept.
			KEYS.put(alias, key);
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) {
		}

		@Override
		public void engineDeleteEntry(String alias) {
			KEYS.remove(alias);
		}

		@Override
		public Enumeration<String> engineAliases() {
			// Walks the live key set, so changing the map during enumeration throws
			// ConcurrentModificationException.
			return Collections.enumeration(KEYS.keySet());
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			return KEYS.containsKey(alias);
		}

		@Override
		public int engineSize() {
			return KEYS.size();
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return KEYS.containsKey(alias);
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		@Override
		public void engineStore(java.io.OutputStream stream, char[] password) {
		}
	}
}
