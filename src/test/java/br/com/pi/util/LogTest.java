/*
 * Tests the Log singleton through its console and file observers and through a collecting observer
 * of its own. Because Log is shared between tests, each test first calls configurar to reset the
 * level, the destination and the observers. The tests check level filtering, fallbacks for bad
 * settings, file rotation by size, ordered parallel delivery, observer removal, and that Log's own
 * main exits.
 */
package br.com.pi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogTest {

    /**
     * The list is synchronized because the parallel test receives messages from threads other than
     * the test thread. JUnit creates a new instance for each test, so every test starts with an
     * empty list.
     */
    private final List<String> recebidas = Collections.synchronizedList(new ArrayList<>());

    /**
     * The collector keeps only the final text, so assertions can compare plain strings.
     */
    private final ObservadorLog coletor = new ObservadorLog() {
        @Override
        public void log(int nivel, Class classe, String formatacao, Object... parametros) {
            recebidas.add(String.format(formatacao, parametros));
        }

        @Override
        public void log(int nivel, Class classe, String mensagem) {
            recebidas.add(mensagem);
        }

        @Override
        public void log(int nivel, Class classe, Throwable th) {
            recebidas.add(th.getMessage());
        }

        @Override
        public void log(int nivel, Class classe, Throwable th, String mensagem) {
            recebidas.add(mensagem);
        }
    };

    @Test
    void registraNoConsoleAteONivelConfigurado() {
        // LogEmConsole without a stream writes to System.out as it is when each line is logged, so
        // swapping System.out captures the output.
        PrintStream original = System.out;
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        System.setOut(new PrintStream(saida, true));
        try {
            // The buffer is read right after the calls, so with the last argument false each
            // message must be written before the call returns.
            Log.getInstancia().configurar("info", "console", 0, null, false);
            Log.info(this, "valor %d", 42);
            // The text contains '%' but no parameters, so it must come out literally rather than
            // be used as a format pattern.
            Log.alerta(LogTest.class, "100% alerta");
            Log.erro(this, new IllegalStateException("falhou"));
            Log.info(this, new IllegalArgumentException("invalido"), "com exceção");
            Log.debug(this, "acima do nível");
        } finally {
            System.setOut(original);
        }
        String texto = saida.toString();
        // Passing an instance logs the name of its class. Level labels are padded, as in "[
        // INFO]".
        assertTrue(texto.contains("[ INFO]") && texto.contains("(br.com.pi.util.LogTest) valor 42"), texto);
        assertTrue(texto.contains("[ALERTA]") && texto.contains("100% alerta"), texto);
        assertTrue(texto.contains("[ ERRO]") && texto.contains("java.lang.IllegalStateException: falhou"), texto);
        assertTrue(texto.contains("com exceção") && texto.contains("IllegalArgumentException: invalido"), texto);
        assertFalse(texto.contains("acima do nível"), texto);
    }

    @Test
    void configurarTrataNivelNuloDesconhecidoENadaEDestinoDesconhecido() {
        Log log = Log.getInstancia();
        log.configurar("debug", "console", 0, null, false);
        // An unknown level name keeps the level set before, here DEBUG.
        log.configurar("xyz", "console", 0, null, false);
        assertEquals(Log.DEBUG, log.getNivelDesejado());
        // A null level falls back to ALERTA, and an unknown destination falls back to a single
        // console observer.
        log.configurar(null, "impressora", 0, null, false);
        assertEquals(Log.ALERTA, log.getNivelDesejado());
        assertEquals(1, log.getObservadores().size());
        assertTrue(log.getObservadores().get(0) instanceof LogEmConsole);
        // ALERTA is active while INFO is not, so a level enables only itself and the more severe
        // ones.
        assertTrue(Log.isAlertaAtivo() && !Log.isInfoAtivo());
        log.configurar("nada", "console", 0, null, false);
        assertFalse(Log.isErroAtivo());
    }

    /**
     * The 200-byte limit forces rotation, and the missing folder x must be created by the file
     * observer.
     */
    @Test
    void gravaEmArquivoETrocaDeArquivoAoPassarDoTamanho(@TempDir File pasta) throws Exception {
        File arquivo = new File(pasta, "x/log.txt");
        Log.getInstancia().configurar("debug", "arquivo", 200, arquivo.getPath(), false);
        for (int i = 0; i < 7; i++) {
            Log.debug(this, "mensagem %d", i);
        }
        // The full file is renamed to the lowest free number, so .1 holds the oldest lines, .2 the
        // next ones and log.txt the newest. Concatenating them in this order must give the
        // messages in sequence, with no part above the limit.
        File[] partes = {new File(pasta, "x/log.txt.1"), new File(pasta, "x/log.txt.2"), arquivo};
        StringBuilder tudo = new StringBuilder();
        for (File parte : partes) {
            assertTrue(parte.length() > 0 && parte.length() <= 200, parte + ": " + parte.length());
            tudo.append(Files.readString(parte.toPath()));
        }
        int anterior = -1;
        for (int i = 0; i < 7; i++) {
            int posicao = tudo.indexOf("(br.com.pi.util.LogTest) mensagem " + i);
            assertTrue(posicao > anterior, tudo.toString());
            anterior = posicao;
        }
    }

    @Test
    void registraEmParaleloTodasAsMensagensNaOrdem() throws Exception {
        Log log = Log.getInstancia();
        // The last argument true makes delivery asynchronous, so the test polls for up to 10 s
        // until all 2000 messages have arrived.
        log.configurar("info", "console", 0, null, true);
        log.getObservadores().clear();
        log.adicionarObservador(coletor);
        for (int i = 0; i < 2000; i++) {
            Log.info(this, "m%d", i);
        }
        long limite = System.currentTimeMillis() + 10000;
        while (recebidas.size() < 2000 && System.currentTimeMillis() < limite) {
            Thread.sleep(10);
        }
        List<String> esperadas = IntStream.range(0, 2000).mapToObj(i -> "m" + i).collect(Collectors.toList());
        // List equality catches lost, duplicated and reordered messages at once.
        assertTrue(esperadas.equals(recebidas), "recebidas " + recebidas.size() + " de 2000, fora de ordem ou repetidas");
    }

    @Test
    void observadorRemovidoNaoRecebeMaisMensagens() {
        Log log = Log.getInstancia();
        log.configurar("info", "console", 0, null, false);
        log.adicionarObservador(coletor);
        Log.info(this, "antes");
        log.removerObservador(coletor);
        Log.info(this, "depois");
        assertEquals(List.of("antes"), recebidas);
    }

    @Test
    void mainDoLogExecutaETermina() throws Exception {
        // Log.main runs in a separate JVM with the same classpath, so a thread that kept running
        // would block the exit and fail the 30 s wait.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process processo = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Log.class.getName())
                .inheritIO().start();
        assertTrue(processo.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, processo.exitValue());
    }
}
