package br.com.pi.util.rede;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;

/**
 * Envia um ou mais arquivos para ou solicita um ou mais arquivos para um
 * serviço.
 *
 */
public abstract class EnvioArquivo extends Envio {

    public static final File USER_DIR = new File(System.getProperty("user.dir"));

    /**
     * Abre uma conexão ao {@link Socket} e executa o serviço solicitado.
     *
     * @param socket o {@link Socket} que possui a conexão ao servidor remoto
     * @param servico nome do serviço que será executado
     * @throws IOException se ocorrer um erro de entrada e saída
     */
    public void conectar(Socket socket, String servico) throws IOException {
        conectar(socket);
        enviarRequisicao(servico);
    }

    /**
     * Retorna o caminho absoluto da pasta temporária onde são guardados os
     * arquivos compactados.
     *
     * @return uma instância de {@link File} com o caminho absoluto da pasta
     * temporária
     */
    public abstract File getPastaTemp();

    /**
     * Define o caminho da pasta temporária onde serão guardados os arquivos
     * compactados antes do envio ou após o recebimento. Se a pasta temporária
     * não for definida, a pasta temporária do sistema operacional é
     * automaticamente usada.
     *
     * @param pastaTemp uma {@link String} com o caminho absoluto ou relativo da
     * pasta temporária.
     */
    public abstract void setPastaTemp(String pastaTemp);

    /**
     * Define o caminho da pasta temporária onde serão guardados os arquivos
     * compactados antes do envio ou após o recebimento. Se a pasta temporária
     * não for definida, a pasta temporária do sistema operacional é
     * automaticamente usada.
     *
     * @param pastaTemp uma {@link File} com o caminho absoluto ou relativo da
     * pasta temporária.
     */
    public abstract void setPastaTemp(File pastaTemp);

    /**
     * Retorna o caminho do diretório que tem, ou terá, os arquivos enviados ou
     * recebidos.
     *
     * @return uma {@link File} com o caminho do diretório.
     */
    public abstract File getPastaDeTrabalho();

    /**
     * Define o caminho do diretório que tem, ou terá, os arquivos enviados ou
     * recebidos.
     *
     * @param pasta Uma {@link File} com o path relativo ou absoluto.
     */
    public abstract void setPastaDeTrabalho(File pasta);

    /**
     * Define o caminho do diretório que tem, ou terá, os arquivos enviados ou
     * recebidos.
     *
     * @param pasta Uma {@link String} com o path relativo ou absoluto.
     */
    public abstract void setPastaDeTrabalho(String pasta);

    public final void enviarArquivo(String... caminhos) throws IOException {
        enviarArquivo(caminhos, 0, caminhos.length);
    }

    public final void enviarArquivo(String[] caminhos, int inicio, int quantidade) throws IOException {
        File[] arquivos = new File[quantidade];
        for (int i = 0; i < quantidade; i++) {
            arquivos[i] = new File(caminhos[i + inicio]);
        }
        enviarArquivo(arquivos, 0, arquivos.length);
    }

    public final void enviarArquivo(File... arquivos) throws IOException {
        enviarArquivo(arquivos, 0, arquivos.length);
    }

    /**
     *
     * @param arquivos uma array de paths relativos ou absolutos à pasta definida
     * como pasta de trabalho, que será compactado em um arquivo em disco ou em
     * memória para transmissão; a restrição desta forma de envio é o tamanho. Se
     * os arquivos forem grandes demais para serem compactados e enviados para a
     * rede, use {@link #enviarArquivoPreCompactado(java.io.File[], int, int)}.
     * @param inicio indica o primeiro índice, inclusivo
     * @param quantidade indica quantos arquivos serão enviados
     * @throws java.io.IOException se ocorrer qualquer erro de I/O
     */
    public abstract void enviarArquivo(File[] arquivos, int inicio, int quantidade)
            throws IOException;

    public final void enviarArquivoPreCompactado(String... caminhos) throws IOException {
        enviarArquivoPreCompactado(caminhos, 0, caminhos.length);
    }

    public final void enviarArquivoPreCompactado(String[] caminhos, int inicio, int quantidade)
            throws IOException {
        File[] arquivos = new File[quantidade];
        for (int i = 0; i < quantidade; i++) {
            arquivos[i] = new File(caminhos[i + inicio]);
        }
        enviarArquivoPreCompactado(arquivos, 0, arquivos.length);
    }

    public final void enviarArquivoPreCompactado(File... arquivos) throws IOException {
        enviarArquivoPreCompactado(arquivos, 0, arquivos.length);
    }

    public abstract void enviarArquivoPreCompactado(File[] arquivos, int inicio, int quantidade)
            throws IOException;

    public void enviarTodosOsArquivos() throws IOException {
        File[] conteudo = getPastaDeTrabalho().listFiles();
        if (conteudo == null || conteudo.length == 0) {
            String msg = getPastaDeTrabalho().getPath() + File.separator + "*";
            throw new FileNotFoundException(msg);
        }
        enviarArquivo(conteudo);
    }
}
