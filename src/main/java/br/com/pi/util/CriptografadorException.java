/*
 * Checked exception for cryptography failures, carrying either a message or the cause.
 */
package br.com.pi.util;

public final class CriptografadorException extends Exception {

    public CriptografadorException(String mensagem) {
        super(mensagem);
    }

    public CriptografadorException(Throwable ex) {
        super(ex);
    }    
}
