/*
 * Checks CriptografadorAES in three ways: text and byte messages decrypt back to the original,
 * encrypting without a secret key fails, and the message-only constructor produces a key and a hex
 * ciphertext that a plain JCE "AES" cipher can decrypt.
 */
package br.com.pi.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

class CriptografadorAESTest {

    @Test
    void textoEBytesVoltamAoOriginal() throws Exception {
        CriptografadorAES aes = new CriptografadorAES("0123456789abcdef".getBytes());
        String cifrado = aes.criptografar("Olá, mundo");
        // The ciphertext is expected as lowercase hexadecimal text.
        assertTrue(cifrado.matches("[0-9a-f]+"), cifrado);
        assertEquals("Olá, mundo", aes.descriptografar(cifrado));
        byte[] mensagem = {0, 1, 2, (byte) 255};
        assertArrayEquals(mensagem, aes.descriptografar(aes.criptografar(mensagem)));
    }

    @Test
    void semChaveSecretaFalha() {
        CriptografadorAES aes = new CriptografadorAES("mensagem");
        CriptografadorException ex = assertThrows(CriptografadorException.class, () -> aes.criptografar(new byte[]{1}));
        assertTrue(ex.getMessage().startsWith("Sem chave secreta!"), ex.getMessage());
    }

    @Test
    void construtorComMensagemGeraChaveEMensagemHexadecimal() throws Exception {
        CriptografadorAES aes = new CriptografadorAES("mensagem");
        String cifrado = aes.getMsgCriptografada();
        // A bare "AES" transformation uses the provider's default mode and padding, so the class's
        // ciphertext must match that default.
        Cipher cifra = Cipher.getInstance("AES");
        cifra.init(Cipher.DECRYPT_MODE, aes.getChave());
        assertEquals("mensagem", new String(cifra.doFinal(aes.stringHexadecimalParaByte(cifrado))));
    }
}
