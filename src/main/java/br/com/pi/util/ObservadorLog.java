package br.com.pi.util;

/**
 * Recebe as mensagens repassadas pelo {@link Log}. O nível já foi checado
 * pelo {@link Log}: o observador apenas registra a mensagem no seu destino.
 */
public interface ObservadorLog {

    void log(int nivel, Class classe, String formatacao, Object... parametros);

    void log(int nivel, Class classe, String mensagem);

    void log(int nivel, Class classe, Throwable th);

    void log(int nivel, Class classe, Throwable th, String mensagem);
}
