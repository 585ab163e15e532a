package br.com.pi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Compacta e extrai arquivos no formato zip.
 */
public final class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Grava em <code>zip</code> o arquivo, ou a pasta com todo o seu conteúdo,
     * encontrado em <code>caminho</code>.
     *
     * @param zip Arquivo zip a ser gerado
     * @param pasta Pasta de trabalho; os nomes no zip são relativos a ela
     * @param caminho Caminho relativo à pasta de trabalho (pode iniciar com o
     * separador)
     * @throws IOException se ocorrer um erro de entrada e saída
     */
    public static void comprimirConteudo(File zip, File pasta, String caminho) throws IOException {
        Path base = pasta.toPath().toAbsolutePath().normalize();
        Path origem = base.resolve(caminho.replaceFirst("^[/\\\\]+", "")).normalize();
        List<Path> arquivos;
        try (Stream<Path> conteudo = Files.walk(origem)) {
            arquivos = conteudo.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (Path arquivo : arquivos) {
                String nome = base.relativize(arquivo).toString().replace(File.separatorChar, '/');
                out.putNextEntry(new ZipEntry(nome));
                Files.copy(arquivo, out);
                out.closeEntry();
            }
        }
    }

    /**
     * Extrai todo o conteúdo de <code>zip</code> para <code>destino</code>,
     * criando as pastas necessárias.
     *
     * @param zip Arquivo zip
     * @param destino Pasta de destino
     * @return Os arquivos extraídos
     * @throws IOException se ocorrer um erro de entrada e saída
     */
    public static File[] extrair(File zip, File destino) throws IOException {
        List<File> extraidos = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entrada;
            while ((entrada = in.getNextEntry()) != null) {
                File arquivo = new File(destino, entrada.getName());
                if (entrada.isDirectory()) {
                    arquivo.mkdirs();
                    continue;
                }
                arquivo.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(arquivo)) {
                    in.transferTo(out);
                }
                extraidos.add(arquivo);
            }
        }
        return extraidos.toArray(new File[0]);
    }
}
