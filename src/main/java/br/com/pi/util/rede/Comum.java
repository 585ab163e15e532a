/*
 * Holds network settings read once from Configuracao when the class loads, plus the service name
 * sets ServicosPdv and ServicosRetaguarda.
 */
package br.com.pi.util.rede;

import br.com.pi.util.Configuracao;

/**
 * Esta classe contém dados comuns entre entidades de comunicação, como o
 * servidor e o cliente.
 */
public final class Comum {

    public static final String NOME_ARQ_PROPRIEDADES = "config.properties";

    public static final String NOME_ARQ_CARGA = "ATUALIZACAO";
    public static final String NOME_ARQ_ESTOQUE = "ESTOQUE";

    public static final int TIMEOUT_SOCKET;
    public static final int PORTA_LOCAL;
    public static final int PORTA_REMOTA;
    public static final String IP_REMOTO;

    static {
        // An exception thrown while reading the configuration here aborts class initialization, so
        // Comum cannot be used afterwards.
        Configuracao cfg = Configuracao.getInstancia();

        PORTA_LOCAL = cfg.getInteger("comunicacao.local.porta");
        PORTA_REMOTA = cfg.getInteger("comunicacao.remoto.porta");
        IP_REMOTO = cfg.get("comunicacao.remoto.ip");

        int timeout = cfg.getInteger("comunicacao.local.timeout");
        // A configured timeout of zero or less falls back to 5000: 0 gives 5000, while 3000 stays
        // 3000.
        TIMEOUT_SOCKET = (timeout > 0) ? timeout : 5000;
    }

    public enum ServicosPdv {
        RECEPCAO_CARGA,
        RECEPCAO_ARQUIVO,
        RECEPCAO_ESTOQUE,
        RECEPCAO_CONFIG
    }

    public enum ServicosRetaguarda {
        RECEPCAO_VENDA,
        RECEPCAO_ARQUIVO,
        PEDIDO_CARGA,
        PEDIDO_CARGA_ANTERIOR,
        PEDIDO_ESTOQUE
    }

    private Comum() {
    }
}
