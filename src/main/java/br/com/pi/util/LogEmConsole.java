package br.com.pi.util;

import java.io.PrintStream;

/**
 * Registra as mensagens do {@link Log} no console ({@link System#out}), no
 * formato do {@link FormatadorDeLog}.
 */
public class LogEmConsole implements ObservadorLog {

    private final PrintStream saida;

    public LogEmConsole() {
        this(null);
    }

    /**
     * @param saida Destino das linhas; nulo para o {@link System#out} do
     * momento do registro.
     */
    LogEmConsole(PrintStream saida) {
        this.saida = saida;
    }

    private PrintStream getSaida() {
        return (saida == null) ? System.out : saida;
    }

    @Override
    public void log(int nivel, Class classe, String formatacao, Object... parametros) {
        FormatadorDeLog.detalhar(getSaida(), nivel, classe, formatacao, parametros);
    }

    @Override
    public void log(int nivel, Class classe, String mensagem) {
        FormatadorDeLog.detalhar(getSaida(), nivel, classe, "%s", mensagem);
    }

    @Override
    public void log(int nivel, Class classe, Throwable th) {
        FormatadorDeLog.detalhar(getSaida(), nivel, classe, null);
        FormatadorDeLog.detalhar(getSaida(), th);
    }

    @Override
    public void log(int nivel, Class classe, Throwable th, String mensagem) {
        log(nivel, classe, mensagem);
        FormatadorDeLog.detalhar(getSaida(), th);
    }
}
