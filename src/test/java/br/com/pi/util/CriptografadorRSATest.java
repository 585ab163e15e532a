/*
 * Checks CriptografadorRSA against a fresh key pair written to DER files in a temporary folder.
 * Text and byte messages must decrypt back to the original, and unreadable key files must make
 * each operation fail.
 */
package br.com.pi.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CriptografadorRSATest {

    @TempDir
    File pasta;

    private CriptografadorRSA rsa;

    @BeforeEach
    void gerarChaves() throws Exception {
        KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
        // A new 1024-bit pair is generated for each test, so no key files are shared between
        // tests.
        gerador.initialize(1024);
        KeyPair par = gerador.generateKeyPair();
        File publica = new File(pasta, "publica.der");
        File privada = new File(pasta, "privada.der");
        // The public key is saved X.509-encoded and the private key PKCS#8-encoded, the standard
        // encodings that getEncoded returns for RSA keys.
        Files.write(publica.toPath(), par.getPublic().getEncoded());
        Files.write(privada.toPath(), par.getPrivate().getEncoded());
        rsa = new CriptografadorRSA(publica.getPath(), privada.getPath());
    }

    @Test
    void textoCriptografadoVoltaAoOriginal() throws Exception {
        String cifrado = rsa.criptografar("mensagem secreta");
        assertNotEquals("mensagem secreta", cifrado);
        assertEquals("mensagem secreta", rsa.descriptografar(cifrado));
    }

    @Test
    void bytesCriptografadosVoltamAoOriginal() throws Exception {
        byte[] mensagem = {0, 1, 2, (byte) 255};
        assertArrayEquals(mensagem, rsa.descriptografar(rsa.criptografar(mensagem)));
    }

    @Test
    void chaveIlegivelFazCriptografarEDescriptografarFalharem() {
        // Neither key path exists: the first is inside the temporary folder and the second is
        // relative to the working directory. Construction must still succeed, and the failure is
        // expected only when the key is used.
        Criptografador semChave = new CriptografadorRSA(new File(pasta, "inexistente.der").getPath(), "inexistente.der");
        assertThrows(CriptografadorException.class, () -> semChave.criptografar("texto"));
        assertThrows(CriptografadorException.class, () -> semChave.criptografar(new byte[]{1}));
        assertThrows(CriptografadorException.class, () -> semChave.descriptografar(new byte[]{1}));
    }
}
