package br.com.pi.util;

import br.com.pi.util.rede.Comum;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Configurações lidas do arquivo {@link Comum#NOME_ARQ_PROPRIEDADES} da pasta
 * de trabalho.
 */
public final class Configuracao {

    private static Configuracao instancia;

    public static synchronized Configuracao getInstancia() {
        if (instancia == null) {
            instancia = new Configuracao();
        }
        return instancia;
    }

    private final Properties propriedades = new Properties();

    private Configuracao() {
        try (InputStream in = new FileInputStream(Comum.NOME_ARQ_PROPRIEDADES)) {
            propriedades.load(in);
        } catch (IOException ex) {
            Log.erro(this, ex, "Não foi possível ler " + Comum.NOME_ARQ_PROPRIEDADES);
        }
    }

    /**
     * @param chave Nome da configuração
     * @return O valor, ou nulo se a chave não existir
     */
    public String get(String chave) {
        return propriedades.getProperty(chave);
    }

    /**
     * @param chave Nome da configuração
     * @return O valor, ou zero se a chave não existir
     */
    public int getInteger(String chave) {
        String valor = get(chave);
        return (valor == null) ? 0 : Integer.parseInt(valor.trim());
    }
}
