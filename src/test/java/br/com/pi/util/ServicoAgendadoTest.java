/*
 * Checks ServicoAgendado's lifecycle with a counting task: it runs right after iniciar and again
 * after the interval, stops running after parar, and runs once more on restart. The latches let
 * the test wait for the first and second runs without fixed sleeps.
 */
package br.com.pi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ServicoAgendadoTest {

    @Test
    void executaLogoEAposOIntervaloAtePararEVoltaAoReiniciar() throws Exception {
        AtomicInteger execucoes = new AtomicInteger();
        CountDownLatch primeira = new CountDownLatch(1);
        CountDownLatch segunda = new CountDownLatch(2);
        ServicoAgendado servico = new ServicoAgendado(() -> {
            execucoes.incrementAndGet();
            primeira.countDown();
            segunda.countDown();
        }, 1);

        servico.iniciar();
        assertTrue(servico.getStatus());
        // The first run must happen at start, well before the interval passes, and the second
        // within 3 s.
        assertTrue(primeira.await(500, TimeUnit.MILLISECONDS));
        assertEquals(1, execucoes.get());
        assertTrue(segunda.await(3, TimeUnit.SECONDS));

        servico.parar();
        assertFalse(servico.getStatus());
        int total = execucoes.get();
        // No run may happen during 1.5 s after parar.
        Thread.sleep(1500);
        assertEquals(total, execucoes.get());

        servico.iniciar();
        // Restarting runs the task immediately, and exactly once within the 500 ms before parar.
        Thread.sleep(500);
        servico.parar();
        assertEquals(total + 1, execucoes.get());
    }
}
