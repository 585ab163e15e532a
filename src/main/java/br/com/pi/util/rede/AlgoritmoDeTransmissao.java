/*
 * Implements the socket file-transfer protocol for a sending side (Envio) and a receiving side
 * (Recepcao); conectar must run first to open the data streams both sides use. Each file goes as
 * an int mark 1, a long byte count and the raw bytes, and the sender then blocks until the
 * receiver answers with mark 3. Mark 2 ends the session. The sender zips each path, relative to
 * the working folder, into a temporary file, and the receiver stores each one temporarily and
 * extracts it into its own working folder.
 */
package br.com.pi.util.rede;

import br.com.pi.util.Log;
import br.com.pi.util.ZipUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * A primeira transmissão deve ser a de Cabecalho (nome do servidor).
 *
 * Os demais envios dependem do tipo de serviço.
 *
 */
class AlgoritmoDeTransmissao {

    /**
     * Protocol marks are written and read as 4-byte ints, and both sides must agree on these
     * values.
     */
    private static final int MARCA_TRANSMISSAO_ARQUIVO = 1;
    private static final int MARCA_FIM_TRANSMISSAO = 2;
    private static final int MARCA_RECEBIDO_COM_SUCESSO = 3;

    protected Socket socket;
    protected DataInputStream in;
    protected DataOutputStream out;
    /**
     * Stored as an absolute path; the relative paths that are zipped or extracted resolve against
     * it.
     */
    private File pastaDeTrabalho;
    private File pastaTemp;

    /**
     * Although private, it can still be called by the nested Envio and Recepcao. The default temp
     * folder is "temp", relative to the process's working directory.
     */
    private AlgoritmoDeTransmissao() {
        setPastaTemp(new File("temp"));
    }

    File getPastaTemp() {
        return pastaTemp;
    }

    protected File getPastaTempValida() {
        // Returns null when the configured folder does not exist, which makes File.createTempFile
        // fall back to the system temporary directory. A null pastaTemp also passes through as
        // null.
        if ((pastaTemp != null) && (!pastaTemp.exists())) {
            if (Log.isAlertaAtivo()) {
                Log.alerta(this, "A pasta temporária indicada não existe: %s. "
                        + "A pasta temporária do sistema será usada.", pastaTemp);
            }
            return null;
        }
        return pastaTemp;
    }

    final void setPastaTemp(File pastaTemp) {
        this.pastaTemp = pastaTemp;
    }

    File getPastaDeTrabalho() {
        return pastaDeTrabalho;
    }

    void setPastaDeTrabalho(File pasta) {
        pastaDeTrabalho = (pasta == null) ? null : pasta.getAbsoluteFile();
    }

    public void conectar(Socket socket) throws IOException {
        // The streams are wrapped once per connection, and every later read and write in these
        // classes goes through them.
        this.socket = socket;
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    static class Envio extends AlgoritmoDeTransmissao {

        /**
         * Zips and transmits arquivos[inicio] to arquivos[inicio + quantidade - 1], one archive
         * per file, in that order.
         */
        void enviarCompactandoArquivo(File[] arquivos, int inicio, int quantidade) throws IOException {
            String[] caminhosCorrigidos = new String[quantidade];
            for (int i = 0; i < quantidade; i++) {
                File arquivo = arquivos[inicio + i];
                String caminho = arquivo.getPath();
                String caminhoAbsoluto = arquivo.getAbsolutePath();
                // An absolute path loses its working-folder prefix so the archive entry is
                // relative: with working folder /srv/app, /srv/app/dados/a.txt becomes
                // /dados/a.txt. Pattern.quote keeps backslashes and dots in the folder path
                // literal. An absolute path outside that folder is left unchanged.
                if (caminho.equals(caminhoAbsoluto)) {
                    String pasta = getPastaDeTrabalho().getAbsolutePath();
                    String regex = Pattern.quote(pasta);
                    String caminhoRelativo = caminho.replaceFirst(regex, "");
                    caminhosCorrigidos[i] = caminhoRelativo;
                } else {
                    caminhosCorrigidos[i] = arquivo.getPath();
                }
            }
            File pasta = getPastaDeTrabalho();
            File pastaTemp = getPastaTempValida();
            for (String caminho : caminhosCorrigidos) {
                File compactado = File.createTempFile("arq-", ".zip", pastaTemp);
                // deleteOnExit still removes the temporary zip if transmission throws before the
                // explicit delete below.
                compactado.deleteOnExit();
                ZipUtil.comprimirConteudo(compactado, pasta, caminho);
                if (Log.isDebugAtivo()) {
                    Log.debug(this, "Enviando %s%s%s...", pasta, File.separator, caminho);
                }
                transmitir(compactado);
                compactado.delete();
            }
        }

        /**
         * Sends each file in the range as it is, without zipping, so the receiver must be able to
         * extract it as a zip.
         */
        void enviarArquivoPreCompactado(File[] arquivos, int inicio, int quantidade) throws IOException {
            final int fim = inicio + quantidade;
            for (int i = inicio; i < fim; i++) {
                File arquivo = arquivos[i];
                transmitir(arquivo);
            }
        }

        private void transmitir(File arquivo) throws IOException {
            out.writeInt(MARCA_TRANSMISSAO_ARQUIVO);
            out.flush();
            // The length goes ahead of the content so the receiver knows exactly how many bytes
            // belong to this file.
            Long tamanhoEmBytes = arquivo.length();
            out.writeLong(tamanhoEmBytes);
            out.flush();
            FileInputStream inArquivo = new FileInputStream(arquivo);
            try {
                IOUtils.copy(inArquivo, out);
                out.flush();
            } finally {
                inArquivo.close();
            }
            // Blocks until the receiver acknowledges, which keeps both sides in step one file at a
            // time. The returned mark is read but not compared.
            in.readInt();
            if (Log.isDebugAtivo()) {
                Log.debug(this, "Enviado!");
            }
        }

        void finalizarTransmissao() throws IOException {
            // Sent once, after the last file, and makes the receiver return what it has collected.
            out.writeInt(MARCA_FIM_TRANSMISSAO);
            out.flush();
            if (Log.isDebugAtivo()) {
                Log.debug(this, "Enviando FIM-TRANSMISSAO!");
            }
        }
    }

    static class Recepcao extends AlgoritmoDeTransmissao {

        /**
         * Loops until mark 2, or until reading the header fails, and returns every extracted file.
         * The working folder must be set, and is created if it is missing.
         */
        public File[] receberArquivos() throws IOException {
            List<File> recebidos = new ArrayList<>();
            File pastaTemp = getPastaTempValida();
            File pastaDeTrabalho = getPastaDeTrabalho();
            if (!pastaDeTrabalho.exists()) {
                pastaDeTrabalho.mkdirs();
            }
            int cabecalho;
            do {
                try {
                    cabecalho = in.readInt();
                } catch (IOException ex) {
                    Log.debug(this, ex.getMessage());
                    // A failed header read, such as when the peer closes the connection, is
                    // treated as end of transmission, so the files already received are still
                    // returned.
                    cabecalho = MARCA_FIM_TRANSMISSAO;
                }
                if (cabecalho == MARCA_FIM_TRANSMISSAO) {
                    return recebidos.toArray(new File[0]);
                }
                File arquivo = File.createTempFile("arq-", ".zip", pastaTemp);
                arquivo.deleteOnExit();
                FileOutputStream outArquivo = new FileOutputStream(arquivo);
                Long tamanhoEmBytes;
                try {
                    tamanhoEmBytes = in.readLong();
                    // Copies exactly tamanhoEmBytes bytes, one at a time. readFully throws
                    // EOFException if the stream ends early, and the finally block still closes
                    // the temporary file.
                    byte[] buff = new byte[1];
                    for (long i = 0; i < tamanhoEmBytes; i++) {
                        in.readFully(buff);
                        outArquivo.write(buff);
                    }
                    outArquivo.flush();
                } finally {
                    outArquivo.close();
                }
                // Notifica que o(s) arquivo(s) recebido(s) com sucesso:
                out.writeInt(MARCA_RECEBIDO_COM_SUCESSO);
                // The acknowledgment goes out before extraction, so the sender moves on even if
                // the extraction that follows fails.
                out.flush();
                File[] conteudo = ZipUtil.extrair(arquivo, pastaDeTrabalho);
                arquivo.delete();
                Collections.addAll(recebidos, conteudo);
                // If the first extracted entry's name contains "mercadologic-", it is moved under
                // an atualizacao subfolder, keeping its path relative to the working folder.
                // recebidos still lists the path where it was first extracted.
                if (conteudo[0].getName().contains("mercadologic-")) {
                    FileUtils.moveFile(conteudo[0],
                            new File(pastaDeTrabalho.getPath()
                                    + File.separator + "atualizacao" + File.separator
                                    + conteudo[0].getPath().replace(pastaDeTrabalho.getPath(), "")
                            ));
                }
                if (Log.isDebugAtivo()) {
                    for (File recebido : conteudo) {
                        Log.debug(this, "Arquivo recebido: %s [Bytes: %d]", recebido, tamanhoEmBytes);
                    }
                }
            } while (true);
        }
    }
}
