/*
 * Encrypts and decrypts with AES under a key given to the byte[] constructor. The String methods
 * turn text into ISO-8859-1 bytes, pass them through the byte methods (CBC mode with PKCS5
 * padding), and carry the ciphertext as hex using the base class helpers. The deprecated path
 * keeps its own state instead: the message constructor stores the text, criptografar() generates a
 * fresh 128-bit key and caches the hex ciphertext, and getChave and getMsgCriptografada call it
 * when nothing is cached yet.
 */
package br.com.pi.util;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Responsavel por criptografar uma mensagem e o respectivo algoritmo de descriptografar<BR>
 *
 */
public final class CriptografadorAES extends Criptografador {

	/**
	 * Hex ciphertext cached by the deprecated methods and returned by getMsgCriptografada.
	 */
	private String msgCriptografada = null;
	private String mensagem = null;
	/**
	 * Stays null after the message constructor until criptografar() generates a key, and the byte
	 * methods reject a null key.
	 */
	private SecretKey chaveSecreta = null;

	/**
	 * Construtor
	 *
	 * @param chave
	 */
	public CriptografadorAES(byte[] chave) {
		// The bytes are taken as the key directly, so they must be 16, 24 or 32 bytes long, or the
		// later cipher init fails and is wrapped in CriptografadorException.
		chaveSecreta = new SecretKeySpec(chave, "AES");
	}
	
	

	/**
	 * Construtor
	 *
	 * @param mensagemOriginal
	 */
	@Deprecated
	public CriptografadorAES(String mensagemOriginal) {
		// Only the text is kept here, so the override methods throw until a key exists.
		this.mensagem = mensagemOriginal;
	}

	@Deprecated
	public SecretKey getChave() {
		if (chaveSecreta != null) {
			return chaveSecreta;
		}
		// Generates a key as a side effect, which also encrypts the stored message.
		criptografar();
		return chaveSecreta;
	}

	@Deprecated
	public String getMsgCriptografada() {
		if (msgCriptografada != null) {
			return msgCriptografada;
		}
		return criptografar();
	}

	@Deprecated
	public String criptografar(SecretKey chaveSecreta) {
		try {
			Cipher criptografador = Cipher.getInstance("AES");
			criptografador.init(Cipher.ENCRYPT_MODE, chaveSecreta);
			// Plain "AES" with the platform charset differs from the CBC/ISO-8859-1 path of the
			// overrides, so ciphertexts from the two paths cannot be mixed.
			msgCriptografada = byteParaStringHexadecimal(criptografador.doFinal(mensagem.getBytes()));
		} catch (Exception ex) {
			// Failures are printed rather than thrown, so the method returns the earlier cached
			// value, or null if there is none.
			System.err.println("Não foi possível criptografar a mensagem");
			ex.printStackTrace();
		}
		return msgCriptografada;
	}

	@Deprecated
	public String criptografar() {
		try {
			KeyGenerator geradorDeChaves = KeyGenerator.getInstance("AES");
			// Each call replaces any key already held with a new random one.
			geradorDeChaves.init(128);
			SecretKey chaveSecretaTemp = geradorDeChaves.generateKey();
			byte[] conteudoChaveSecreta = chaveSecretaTemp.getEncoded();
			//Gerando nova chave a partir do conteudo da principal
			chaveSecreta = new SecretKeySpec(conteudoChaveSecreta, "AES");
			Cipher criptografador = Cipher.getInstance("AES");
			criptografador.init(Cipher.ENCRYPT_MODE, chaveSecreta);
			msgCriptografada = byteParaStringHexadecimal(criptografador.doFinal(mensagem.getBytes()));
		} catch (Exception ex) {
			System.err.println("Não foi possível criptografar a mensagem");
			ex.printStackTrace();
		}
		return msgCriptografada;
	}

	@Override
	public String criptografar(String mensagem) throws CriptografadorException {
		try {
			// Example: "Ab" becomes 2 bytes, padding fills one 16-byte block, and the result is 32
			// hex characters.
			return byteParaStringHexadecimal(criptografar(mensagem.getBytes("ISO-8859-1")));
		} catch (Exception ex) {
			throw new CriptografadorException(ex);
		}
	}

	@Override
	public String descriptografar(String mensagemCriptografada) throws CriptografadorException {
		try {
			// Hex of odd length drops its last character, and non-hex text fails parsing and is
			// wrapped here.
			return new String(descriptografar(stringHexadecimalParaByte(mensagemCriptografada)), "ISO-8859-1");
		} catch (Exception ex) {
			throw new CriptografadorException(ex);
		}
	}
	
	@Override
	public byte[] criptografar(byte[] mensagem) throws CriptografadorException {
		if(chaveSecreta == null) {
			throw new CriptografadorException("Sem chave secreta! Utilize o construtor com a chave CriptografadorAES(byte[] chave).");
		}
		
		try {
			Cipher criptografador = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The IV is not stored with the ciphertext, so both methods must build it the same way
			// for a round trip to work.
			criptografador.init(Cipher.ENCRYPT_MODE, chaveSecreta, new IvParameterSpec(new byte[16]));
			return criptografador.doFinal(mensagem);
		} catch (Exception ex) {
			throw new CriptografadorException(ex);
		}
	}

	@Override
	public byte[] descriptografar(byte[] mensagemCriptografada) throws CriptografadorException {
		if(chaveSecreta == null) {
			throw new CriptografadorException("Sem chave secreta! Utilize o construtor com a chave CriptografadorAES(byte[] chave).");
		}
		
		try { 
			Cipher criptografador = Cipher.getInstance("AES/CBC/PKCS5Padding");
			criptografador.init(Cipher.DECRYPT_MODE, chaveSecreta, new IvParameterSpec(new byte[16]));
			// A wrong key or altered data usually fails the padding check, which surfaces as
			// CriptografadorException.
			return criptografador.doFinal(mensagemCriptografada);
		} catch (Exception ex) {
			throw new CriptografadorException(ex);
		}
	}
}
