/*
 * Encrypts with an RSA public key and decrypts with the matching private key, both read from files
 * when the object is built. The public key file must be binary DER X.509 and the private key file
 * binary DER PKCS#8. The byte methods share cifrar, and the String methods add hex encoding on top
 * with the platform charset. A loading failure is only logged, so the object still exists with
 * null keys, and encryption then fails inside the cipher.
 */
package br.com.pi.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Responsavel por criptografar uma mensagem e o respectivo algoritmo de descriptografar<BR>
 * Padrao de criptografia: RSA.<BR>
 * 
 */
public final class CriptografadorRSA extends Criptografador {

    /**
     * Assigned only in the constructor, and null if loading failed.
     */
    private RSAPublicKey chavePublica;
    private RSAPrivateKey chavePrivada;

    /**
     * Construtor
     *
     * @param publica Caminho do arquivo da chave publica (X.509).
     * @param privada Caminho do arquivo da chave privada (PKCS#8).
     */
    public CriptografadorRSA(String publica, String privada) {
        try {
            // The public key loads first, and if it fails the private key is never attempted.
            chavePublica = carregaChavePublica(new File(publica));
            chavePrivada = carregaChavePrivada(new File(privada));
        } catch (Exception ex) {
            // Logged and not rethrown, so callers do not learn of the failure here.
            Log.erro(this, ex);
        }
    }

    private RSAPublicKey carregaChavePublica(File arquivoPublica) throws FileNotFoundException, IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] bytesPublica = getBytesChave(arquivoPublica);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // PEM text with header lines is not DER, so generatePublic throws InvalidKeySpecException
        // for it.
        X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(bytesPublica);
        return (RSAPublicKey) keyFactory.generatePublic(pubSpec);
    }

    private RSAPrivateKey carregaChavePrivada(File arquivoPrivada) throws FileNotFoundException, IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] bytesPrivada = getBytesChave(arquivoPrivada);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PKCS8EncodedKeySpec privSpec = new PKCS8EncodedKeySpec(bytesPrivada);
        return (RSAPrivateKey) keyFactory.generatePrivate(privSpec);
    }

    private byte[] getBytesChave(File arquivo) throws FileNotFoundException, IOException {
        DataInputStream dis = new DataInputStream(new FileInputStream(arquivo));
        // The buffer is sized from the file length, so the whole key file is expected in one read.
        byte[] bytes = new byte[(int) arquivo.length()];
        dis.read(bytes);
        dis.close();
        return bytes;
    }  

    @Override
    public String criptografar(String mensagem) throws CriptografadorException {
        String msgCriptografada = null;
        try {
            Cipher cifra = Cipher.getInstance("RSA");
            cifra.init(Cipher.ENCRYPT_MODE, chavePublica);
            // Input longer than the key size allows makes doFinal throw. The ciphertext is as long
            // as the modulus: a 2048-bit key gives 256 bytes, or 512 hex characters.
            byte[] mensagemCifrada = cifra.doFinal(mensagem.getBytes());
            msgCriptografada = byteParaStringHexadecimal(mensagemCifrada);
        } catch (Exception ex) {
            throw new CriptografadorException(ex);
        }
        return msgCriptografada;
    }

    @Override
    public String descriptografar(String mensagemCriptografada) throws CriptografadorException {
        // Decodes with the platform charset, the same one encryption used.
        return new String(descriptografar(stringHexadecimalParaByte(mensagemCriptografada)));
    }

    @Override
    public byte[] criptografar(byte[] mensagem) throws CriptografadorException {
        return cifrar(Cipher.ENCRYPT_MODE, chavePublica, mensagem);
    }

    @Override
    public byte[] descriptografar(byte[] mensagemCriptografada) throws CriptografadorException {
        return cifrar(Cipher.DECRYPT_MODE, chavePrivada, mensagemCriptografada);
    }

    /**
     * A new Cipher is made on every call, so no cipher state carries over between calls.
     */
    private byte[] cifrar(int modo, Key chave, byte[] mensagem) throws CriptografadorException {
        try {
            Cipher cifra = Cipher.getInstance("RSA");
            cifra.init(modo, chave);
            return cifra.doFinal(mensagem);
        } catch (Exception ex) {
            throw new CriptografadorException(ex);
        }
    }
}
