package br.com.pi.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.function.Consumer;

/**
 * Registra as mensagens do {@link Log} em arquivo, com as mesmas linhas do
 * {@link LogEmConsole}, acrescentando ao arquivo existente. Quando a próxima
 * mensagem fizer o arquivo exceder o tamanho máximo, o arquivo cheio é
 * guardado com um número no fim do nome (log.txt.1, log.txt.2, ...) e um
 * arquivo novo é iniciado.
 */
public class LogEmArquivo implements ObservadorLog {

    private File arquivo = new File(Log.NOME_PADRAO);
    private int tamanhoMaximoEmBytes;

    public void setArquivo(File arquivo) {
        this.arquivo = arquivo;
    }

    /**
     * @param tamanhoMaximoEmBytes Tamanho máximo de cada arquivo; zero ou
     * negativo não limita o tamanho.
     */
    public void setTamanhoMaximoEmBytes(int tamanhoMaximoEmBytes) {
        this.tamanhoMaximoEmBytes = tamanhoMaximoEmBytes;
    }

    @Override
    public void log(int nivel, Class classe, String formatacao, Object... parametros) {
        gravar(console -> console.log(nivel, classe, formatacao, parametros));
    }

    @Override
    public void log(int nivel, Class classe, String mensagem) {
        gravar(console -> console.log(nivel, classe, mensagem));
    }

    @Override
    public void log(int nivel, Class classe, Throwable th) {
        gravar(console -> console.log(nivel, classe, th));
    }

    @Override
    public void log(int nivel, Class classe, Throwable th, String mensagem) {
        gravar(console -> console.log(nivel, classe, th, mensagem));
    }

    private synchronized void gravar(Consumer<ObservadorLog> registro) {
        ByteArrayOutputStream linhas = new ByteArrayOutputStream();
        try (PrintStream saida = new PrintStream(linhas)) {
            registro.accept(new LogEmConsole(saida));
        }
        try {
            arquivo.getAbsoluteFile().getParentFile().mkdirs();
            long tamanhoAtual = arquivo.length();
            if (tamanhoMaximoEmBytes > 0 && tamanhoAtual > 0
                    && tamanhoAtual + linhas.size() > tamanhoMaximoEmBytes) {
                guardarArquivoCheio();
            }
            try (FileOutputStream out = new FileOutputStream(arquivo, true)) {
                linhas.writeTo(out);
            }
        } catch (IOException ex) {
            //O próprio log falhou: resta a saída de erro
            ex.printStackTrace(System.err);
        }
    }

    private void guardarArquivoCheio() throws IOException {
        int numero = 1;
        File cheio = new File(arquivo.getPath() + "." + numero);
        while (cheio.exists()) {
            cheio = new File(arquivo.getPath() + "." + (++numero));
        }
        if (!arquivo.renameTo(cheio)) {
            throw new IOException("Não foi possível renomear " + arquivo + " para " + cheio);
        }
    }
}
