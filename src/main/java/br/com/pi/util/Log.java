package br.com.pi.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * Classe <b>base</b> para utilização em projetos que necessitem de logs. Esta
 * classe trabalhar com uma estrutura de logs uniforme implementada por
 * aplicação. Em outras palavras, todos os programas possuem o mesmo formato de
 * log, tornando mais "prático" fazer a sua leitura (rápida).<br>
 * <br>
 * A configuração deve ser feita antes de submeter a aplicação, desta forma o
 * próprio Log define quais mensagens são válidas. Caso nenhuma configuração for
 * realizada o log por default será exibido pelo console. Caso informado a
 * opção, será gerado em arquivo.<br>
 * <br>
 * O log fornece de forma independente do sistema, sendo única forma a utilizar
 * as definições informadas no método configurar.
 * <br>
 * Obs: Caso o método configurar não seja executado a classe enviará todos os
 * logs para o console.
 *
 */
public final class Log {

    /*
     * Tipos de log (nível) de acordo com a maneira que foi chamada através da
     * classe ou objeto.
     */
    public static final String NOME_PADRAO = "log.txt";

    //<editor-fold defaultstate="collapsed" desc="Níveis do log">
    /**
     * Desabilita o log.<br>
     * <br>
     * Obs: Os logs de INFO ou superior, devem ser utilizados na produção.<br>
     */
    public static final int NADA = 0;
    /**
     * Habilita somente logs relativos a erros. Apresenta como mensagem, o
     * motivo da exceção e a linha do erro/aviso dentro do código fonte.<br>
     * <br>
     * Obs: Dependendo das configurações do pacote. Pode vir habilitado, junto
     * com os demais níveis.<br>
     */
    public static final int ERRO = 2;
    /**
     * Habilita somente logs relativos a alertas. Apresenta anomalias em
     * processos, apesar de sanadas são consideradas no momento de ajustar ou
     * investigar o funcionamento da aplicação.<br>
     * <br>
     * Obs: Dependendo das configurações do pacote. Pode vir habilitado, junto
     * com os demais níveis.<br>
     */
    public static final int ALERTA = 4;
    /**
     * Habilita somente logs relativos a informações. Avisa a atualização de
     * atenticação, atualização de processo ou erros adivindos do usuário.<br>
     * <br>
     * Obs: Dependendo das configurações do pacote. Pode vir habilitado, junto
     * com os demais níveis.<br>
     */
    public static final int INFO = 6;
    /**
     * Habilita somente logs relativos a testes. Critérios serão os mesmos
     * utilizados no acesso ao sistema, assim podendo investigar nome/acesso,
     * entre outros.<br>
     * <br>
     * Obs: Dependendo das configurações do pacote. Pode vir habilitado, junto
     * com os demais níveis.<br>
     */
    public static final int DEBUG = 8;

    /**
     * Habilta todo e qualquer log.
     */
    public static final int TODOS = 10;
    //</editor-fold>

    private static final int MAX_THREADS = 5;
    private static final long THREAD_TIMEOUT = 1000;

    private static Log instancia;

    public static Log getInstancia() {
        if (instancia == null) {
            instancia = new Log();
        }
        return instancia;
    }

    private final List<ObservadorLog> observadores;
    private int nivelDesejado = ALERTA;

    private static ControleDeThreads threads;
    private static ConcurrentLinkedDeque<Runnable> fila;
    private boolean registrarLogEmParalelo = true;
    private Runnable despacheDeProcedimentos;

    private Log() {
        this.observadores = new ArrayList<>();
        if (this.getObservadores().isEmpty()) {
            this.adicionarObservador(new LogEmConsole());
        }
    }

    /**
     * <b>IMPORTANTE</b>: Esse método deve ser chamado antes da chamada do
     * registro de logs.
     *
     * @param nivelLog Nível de log. Configure de acordo com a necessidade
     * @param tipoDestino Destino do log ("arquivo" ou, por padrão, console)
     * @param tamanho O tamanho do arquivo a ser utilizado. Caso seja exceda um
     * arquivo novo será gerado aplicando os padrões.
     * @param nomeArquivo Nome do arquivo para gravar os logs.
     * @param registrarLogEmParalelo Registra os logs em uma thread separada
     */
    public void configurar(String nivelLog, String tipoDestino, int tamanho, String nomeArquivo, boolean registrarLogEmParalelo) {
        //Não permitir que o log quebre a aplicação
        try {
            this.getObservadores().clear();

            tipoDestino = Objects.requireNonNullElse(tipoDestino, "");
            switch (tipoDestino.toLowerCase()) {
                case "arquivo":
                    LogEmArquivo gravador = new LogEmArquivo();
                    this.adicionarObservador(gravador);

                    if (Objects.nonNull(nomeArquivo)) {
                        File destino = new File(nomeArquivo); //Nome do arquivo
                        String nome = destino.getName().trim();
                        if (!nome.isEmpty()) {
                            gravador.setArquivo(destino);
                        }
                    }
                    gravador.setTamanhoMaximoEmBytes(tamanho); //Tamanho Maximo do Arquivo

                    break;
                case "console":
                default://Padrão console (selecione incorretamente)
                    this.adicionarObservador(new LogEmConsole());

            }
            nivelLog = Objects.requireNonNullElse(nivelLog, "alerta"); //Para caso passe nulo
            switch (nivelLog.toLowerCase()) {
                case "nada":
                    this.setNivelDesejado(Log.NADA);
                    break;
                case "erro":
                    this.setNivelDesejado(Log.ERRO);
                    break;
                case "info":
                    this.setNivelDesejado(Log.INFO);
                    break;
                case "debug":
                    this.setNivelDesejado(Log.DEBUG);
                    break;
                case "alerta":
                    this.setNivelDesejado(Log.ALERTA);
                    break;
                case "todos":
                    this.setNivelDesejado(Log.TODOS);
                    break;
                default:
                    break;
            }

            this.registrarLogEmParalelo = registrarLogEmParalelo;

        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }

        if (this.getObservadores().isEmpty()) {
            this.adicionarObservador(new LogEmConsole());
        }
    }

    public boolean isRegistrarLogEmParalelo() {
        return registrarLogEmParalelo;
    }

    public static ControleDeThreads getThreads() {
        if (threads == null) {
            threads = ControleDeThreads.getInstancia(Log.class.getName());
            threads.setQtdeMaximaDeThreads(MAX_THREADS);
            threads.setTimeout(THREAD_TIMEOUT);
        }
        return threads;
    }

    private static ConcurrentLinkedDeque<Runnable> getFila() {
        if (fila == null) {
            fila = new ConcurrentLinkedDeque<>();
        }
        return fila;
    }

    public int getNivelDesejado() {
        return nivelDesejado;
    }

    public void setNivelDesejado(int nivel) {
        this.nivelDesejado = nivel;
    }

    public static boolean isAlertaAtivo() {
        return Log.getInstancia().isLogarEsteNivel(Log.ALERTA);
    }

    public static boolean isErroAtivo() {
        return Log.getInstancia().isLogarEsteNivel(Log.ERRO);
    }

    public static boolean isInfoAtivo() {
        return Log.getInstancia().isLogarEsteNivel(Log.INFO);
    }

    public static boolean isDebugAtivo() {
        return Log.getInstancia().isLogarEsteNivel(Log.DEBUG);
    }

    boolean isLogarEsteNivel(int nivel) {
        return nivel > Log.NADA && nivel <= this.getNivelDesejado();
    }

    String getNivelEmString(int nivel) {
        switch (nivel) {
            case Log.NADA:
                return "NADA";
            case Log.ERRO:
                return "ERRO";
            case Log.ALERTA:
                return "ALERTA";
            case Log.INFO:
                return "INFO";
            case Log.DEBUG:
                return "DEBUG";
        }
        return String.format("%04d", nivel);
    }

    public void adicionarObservador(ObservadorLog observador) {
        if (!this.observadores.contains(observador)) {
            this.observadores.add(observador);
        }
    }

    public void removerObservador(ObservadorLog observador) {
        if (this.observadores.contains(observador)) {
            this.observadores.remove(observador);
        }
    }

    public List<ObservadorLog> getObservadores() {
        return observadores;
    }

    //<editor-fold defaultstate="collapsed" desc="Logs via chamadas estáticas">
    //nivel 6
    public static void info(Object objetoOuClasse, String formatacao, Object... parametros) {
        Log.log(Log.INFO, objetoOuClasse, formatacao, parametros);
    }

    public static void info(Object objetoOuClasse, String mensagem) {
        Log.log(Log.INFO, objetoOuClasse, mensagem);
    }

    public static void info(Object objetoOuClasse, Throwable excecao) {
        Log.log(Log.INFO, objetoOuClasse, excecao);
    }

    public static void info(Object objetoOuClasse, Throwable excecao, String mensagem) {
        Log.log(Log.INFO, objetoOuClasse, excecao, mensagem);
    }

    //nivel 4
    public static void alerta(Object objetoOuClasse, String formatacao, Object... parametros) {
        Log.log(Log.ALERTA, objetoOuClasse, formatacao, parametros);
    }

    public static void alerta(Object objetoOuClasse, String mensagem) {
        Log.log(Log.ALERTA, objetoOuClasse, mensagem);
    }

    public static void alerta(Object objetoOuClasse, Throwable excecao) {
        Log.log(Log.ALERTA, objetoOuClasse, excecao);
    }

    public static void alerta(Object objetoOuClasse, Throwable excecao, String mensagem) {
        Log.log(Log.ALERTA, objetoOuClasse, excecao, mensagem);
    }

    //nivel 8
    public static void debug(Object objetoOuClasse, String formatacao, Object... parametros) {
        Log.log(Log.DEBUG, objetoOuClasse, formatacao, parametros);
    }

    public static void debug(Object objetoOuClasse, String mensagem) {
        Log.log(Log.DEBUG, objetoOuClasse, mensagem);
    }

    public static void debug(Object objetoOuClasse, Throwable excecao) {
        Log.log(Log.DEBUG, objetoOuClasse, excecao);
    }

    public static void debug(Object objetoOuClasse, Throwable excecao, String mensagem) {
        Log.log(Log.DEBUG, objetoOuClasse, excecao, mensagem);
    }

    //mais alto nível
    public static void erro(Object objetoOuClasse, String formatacao, Object... parametros) {
        Log.log(Log.ERRO, objetoOuClasse, formatacao, parametros);
    }

    public static void erro(Object objetoOuClasse, String mensagem) {
        Log.log(Log.ERRO, objetoOuClasse, mensagem);
    }

    public static void erro(Object objetoOuClasse, Throwable excecao) {
        Log.log(Log.ERRO, objetoOuClasse, excecao);
    }

    public static void erro(Object objetoOuClasse, Throwable excecao, String mensagem) {
        Log.log(Log.ERRO, objetoOuClasse, excecao, mensagem);
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Logs via chamadas estáticas com níveis definidos">
    public static void log(int nivel, Object objetoOuClasse, String formatacao, Object... parametros) {

        if (!Log.getInstancia().isLogarEsteNivel(nivel)) {
            return;
        }

        Log.getInstancia().agendar(new Runnable() {
            @Override
            public void run() {
                Log.getInstancia().dispararLog(nivel, objetoOuClasse, formatacao, parametros);
            }
        });

    }

    public static void log(int nivel, Object objetoOuClasse, String mensagem) {
        if (!Log.getInstancia().isLogarEsteNivel(nivel)) {
            return;
        }

        Log.getInstancia().agendar(new Runnable() {
            @Override
            public void run() {
                Log.getInstancia().dispararLog(nivel, objetoOuClasse, mensagem);
            }
        });
    }

    public static void log(int nivel, Object objetoOuClasse, Throwable th) {
        if (!Log.getInstancia().isLogarEsteNivel(nivel)) {
            return;
        }

        Log.getInstancia().agendar(new Runnable() {
            @Override
            public void run() {
                Log.getInstancia().dispararLog(nivel, objetoOuClasse, th);
            }
        });
    }

    public static void log(int nivel, Object objetoOuClasse, Throwable th, String mensagem) {
        if (!Log.getInstancia().isLogarEsteNivel(nivel)) {
            return;
        }

        Log.getInstancia().agendar(new Runnable() {
            @Override
            public void run() {
                Log.getInstancia().dispararLog(nivel, objetoOuClasse, th, mensagem);
            }
        });
    }

//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Mecanismo paralelo de execução de logs">
    private void agendar(Runnable procedimento) {
        if (!this.isRegistrarLogEmParalelo()) {
            procedimento.run();
            return;
        }

        synchronized (getFila()) {
            //Checagem de nível foi realizada pelo chamador
            getFila().addLast(procedimento);

            if (despacheDeProcedimentos == null) {
                despacheDeProcedimentos = new Runnable() {
                    @Override
                    public void run() {
                        //será terminando pela thread que executa a fila
                        //Ao ter stack vazio a thread será deletada
                        while (true) {
                            try {
                                Runnable proc;
                                while (!getFila().isEmpty()) {
                                    proc = getFila().removeFirst();
                                    proc.run();
                                }
                            } catch (Throwable th) {
                                System.err.println("O Log falhou durante tentativa de registrar uma mensagem:");
                                th.printStackTrace(System.err);
                            }

                            synchronized (getFila()) {
                                if (!getFila().isEmpty()) {
                                    continue; //Há novos procedimentos a serem executados
                                }

                                //Caso contrário, a atual thread encerrará, sendo no pico de processamento (vários logs simultâneos)
                                despacheDeProcedimentos = null;
                            }
                            break;
                        }
                    }
                };
                getThreads().executarParalelamente(despacheDeProcedimentos);
            }
        }
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Repassa o log a todos os observadores">
    private void dispararLog(int nivel, Object objetoOuClasse, String formatacao, Object[] parametros) {
        Class classe = null;
        if (objetoOuClasse != null) {
            classe = ((objetoOuClasse instanceof Class) ? (Class) objetoOuClasse : objetoOuClasse.getClass());
        }
        for (ObservadorLog observador : this.observadores) {
            observador.log(nivel, classe, formatacao, parametros);
        }
    }

    private void dispararLog(int nivel, Object objetoOuClasse, String mensagem) {
        Class classe = null;
        if (objetoOuClasse != null) {
            classe = ((objetoOuClasse instanceof Class) ? (Class) objetoOuClasse : objetoOuClasse.getClass());
        }
        for (ObservadorLog observador : this.observadores) {
            observador.log(nivel, classe, mensagem);
        }
    }

    private void dispararLog(int nivel, Object objetoOuClasse, Throwable th) {
        Class classe = null;
        if (objetoOuClasse != null) {
            classe = ((objetoOuClasse instanceof Class) ? (Class) objetoOuClasse : objetoOuClasse.getClass());
        }
        for (ObservadorLog observador : this.observadores) {
            observador.log(nivel, classe, th);
        }
    }

    private void dispararLog(int nivel, Object objetoOuClasse, Throwable th, String mensagem) {
        Class classe = null;
        if (objetoOuClasse != null) {
            classe = ((objetoOuClasse instanceof Class) ? (Class) objetoOuClasse : objetoOuClasse.getClass());
        }
        for (ObservadorLog observador : this.observadores) {
            observador.log(nivel, classe, th, mensagem);
        }
    }
//</editor-fold>

    public static void main(String[] args) throws InterruptedException {

        for (int i = 0; i <= 10; i += 1) {
            Log.info(null, "Teste");
        }
        Thread.sleep(2000);
        for (int i = 0; i <= 10; i += 1) {

            Log.info(null, "Teste");
        }
    }
}
