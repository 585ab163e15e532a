package br.com.pi.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executa tarefas em paralelo com uma quantidade máxima de threads por nome.
 * Uma thread ociosa por mais que o timeout é encerrada, assim o programa
 * termina por si após executar as tarefas.
 */
public final class ControleDeThreads {

    private static final Map<String, ControleDeThreads> INSTANCIAS = new HashMap<>();

    public static synchronized ControleDeThreads getInstancia(String nome) {
        return INSTANCIAS.computeIfAbsent(nome, n -> new ControleDeThreads());
    }

    private final ThreadPoolExecutor executor;

    private ControleDeThreads() {
        //Com a fila sem limite, somente o "core" define a quantidade de threads
        executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
    }

    public void setQtdeMaximaDeThreads(int qtde) {
        executor.setCorePoolSize(qtde);
    }

    /**
     * @param timeout Tempo, em milissegundos, que uma thread ociosa aguarda
     * antes de ser encerrada.
     */
    public void setTimeout(long timeout) {
        executor.setKeepAliveTime(timeout, TimeUnit.MILLISECONDS);
    }

    public void executarParalelamente(Runnable tarefa) {
        executor.execute(tarefa);
    }
}
