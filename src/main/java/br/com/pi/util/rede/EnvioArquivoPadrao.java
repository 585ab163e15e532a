/*
 * Sends files over a socket by delegating to an AlgoritmoDeTransmissao.Envio, which holds the
 * folders and the streams. conectar hands the socket to both the base class and the algorithm.
 * enviarArquivo zips each file before sending, while enviarArquivoPreCompactado sends files as
 * they are. desconectar writes the end mark and then closes.
 */
package br.com.pi.util.rede;

import br.com.pi.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Envia um ou mais arquivos para o serviço de forma síncrona.
 *
 */
public class EnvioArquivoPadrao extends EnvioArquivo {

    private AlgoritmoDeTransmissao.Envio algoritmo;

    public EnvioArquivoPadrao() {
        algoritmo = new AlgoritmoDeTransmissao.Envio();
        // The default working folder is the JVM's user.dir, so relative paths resolve from the
        // process directory.
        setPastaDeTrabalho(USER_DIR);
    }

    @Override
    void conectar(Socket socket) throws IOException {
        super.conectar(socket);
        algoritmo.conectar(socket);
    }

    @Override
    public void desconectar() {
        final AlgoritmoDeTransmissao.Envio descartado = algoritmo;
        // Cleared before finishing, so after desconectar any getter, setter or send on this
        // instance throws NullPointerException; another connection needs a new instance.
        algoritmo = null;
        try {
            descartado.finalizarTransmissao();
        } catch (Exception ex) {
            if (Log.isAlertaAtivo()) {
                Log.alerta(this, ex);
            }
            return;
        } finally {
            // Runs even when sending the end mark fails, so the base class still waits on the
            // socket and closes it.
            super.desconectar();
        }
    }

    @Override
    public File getPastaTemp() {
        return algoritmo.getPastaTemp();
    }

    @Override
    public void setPastaTemp(String pastaTemp) {
        setPastaTemp(new File(pastaTemp));
    }

    @Override
    public void setPastaTemp(File pastaTemp) {
        algoritmo.setPastaTemp(pastaTemp);
    }

    @Override
    public File getPastaDeTrabalho() {
        return algoritmo.getPastaDeTrabalho();
    }

    @Override
    public void setPastaDeTrabalho(File caminho) {
        algoritmo.setPastaDeTrabalho(caminho);
    }

    @Override
    public void setPastaDeTrabalho(String caminho) {
        setPastaDeTrabalho(new File(caminho));
    }

    @Override
    public void enviarArquivo(File[] arquivos, int inicio, int quantidade) throws IOException {
        algoritmo.enviarCompactandoArquivo(arquivos, inicio, quantidade);
    }

    @Override
    public void enviarArquivoPreCompactado(File[] arquivos, int inicio, int quantidade) throws IOException {
        algoritmo.enviarArquivoPreCompactado(arquivos, inicio, quantidade);
    }
}
