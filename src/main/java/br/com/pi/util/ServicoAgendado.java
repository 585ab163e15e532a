/*
 * Runs a Runnable again and again on a one-thread scheduler, with the interval given in seconds.
 * iniciar schedules the task and also runs it once right away, and status blocks a second start.
 * parar shuts the executor down and creates a new one, so iniciar works again afterwards.
 */
package br.com.pi.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ServicoAgendado {

    /**
     * Flag that stops the task from being scheduled twice.
     */
    private Boolean status = false;
    private Integer intervalo;
    private final Runnable processo;
    private ScheduledThreadPoolExecutor executor;

    public ServicoAgendado(Runnable runnable, Integer intervalo) {
        this.intervalo = intervalo;
        this.processo = runnable;
        // Having one thread means the first run and the periodic runs never run at the same time.
        executor = new ScheduledThreadPoolExecutor(1);
    }

    public void iniciar() {
        iniciar(false);
    }

    public void iniciar(boolean aguardarTermino) {

        try {
            if (!this.status) {
                //aguardarTermino: o intervalo é contado a partir do término da execução anterior
                if (aguardarTermino) {
                    // With a 10s interval and runs that take 3s, runs start at 10, 23, 36 seconds.
                    // At a fixed rate they would start at 10, 20, 30.
                    this.executor.scheduleWithFixedDelay(this.processo, this.intervalo, this.intervalo, TimeUnit.SECONDS);
                } else {
                    this.executor.scheduleAtFixedRate(this.processo, this.intervalo, this.intervalo, TimeUnit.SECONDS);
                }
                // This run is separate from the schedule, whose first run waits one interval.
                this.executor.execute(this.processo);//Dispara a primeira tarefa imediatamente
                this.status = true;
            }
        } catch (Exception ex) {
            Log.erro(this, ex);
        }

    }

    public void parar() {
        try {
            if (this.status) {
                // Queued periodic runs are cancelled, and a run already in progress finishes.
                this.executor.shutdown();
                // An executor that has been shut down rejects new tasks, so a fresh one is needed.
                this.executor = new ScheduledThreadPoolExecutor(1); //Para um novo iniciar
                this.status = false;
            }
        } catch (Exception ex) {
            Log.erro(this, ex);
        }
    }

    public Boolean getStatus() {
        return this.status;
    }

    public Runnable getProcesso() {
        return this.processo;
    }

    public Integer getIntervalo() {
        return intervalo;
    }

    /**
     * Applies only from the next iniciar onward, and a schedule already running keeps its old
     * interval.
     */
    public void setIntervalo(Integer intervalo) {
        this.intervalo = intervalo;
    }

}
