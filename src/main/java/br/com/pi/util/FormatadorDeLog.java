package br.com.pi.util;

import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;

final class FormatadorDeLog {

    private FormatadorDeLog() {
    }

    static void detalhar(PrintStream out, int nivel, Class classe, String msg, Object... parametros) {

        try {

            String tipo = Log.getInstancia().getNivelEmString(nivel);
            Date data = Calendar.getInstance().getTime();
            String onde = "";
            if (classe != null) {
                onde = classe.getCanonicalName();
            }
            out.printf("[%5s] %td/%2$tb/%2$ty-%2$tR (%s) ", tipo, data, onde);
            if (msg != null) { //Sempre permitir que a mensagem seja nula
                out.printf(msg, parametros);
            }
            out.println();

        } catch (Throwable th) {
            //Proteção, se alguem escrever msgs imcompatíveis ao formato definido, não teremos log -> devemos evitar este problema
            out.println("O Log falhou durante tentativa de formatar a mensagem: %s" + msg + " de " + classe);
            th.printStackTrace(out);
        }
    }

    static void resumir(PrintStream out, int nivel, Class classe, String msg, Object... parametros) {
        try {

            String tipo = Log.getInstancia().getNivelEmString(nivel);
            Date data = Calendar.getInstance().getTime();
            
            out.printf("[%5s] %td/%<tb/%<ty-%<tR ", tipo, data);
            if (msg != null) { //Sempre permitir que a mensagem seja nula
                out.printf(msg, parametros);
            }
            out.println();

        } catch (Throwable th) {
            //Proteção, se alguem escrever msgs imcompatíveis ao formato definido, não teremos log -> devemos evitar este problema
            out.println("O Log falhou durante tentativa de formatar a mensagem: %s" + msg + " de " + classe);
            th.printStackTrace(out);
        }
    }

    static void detalhar(PrintStream out, Throwable excecao) {
        try {
            excecao.printStackTrace(out);
        } catch (Throwable th) {
            //Proteção, se alguem escrever msgs imcompatíveis ao formato definido, não teremos log -> devemos evitar este problema
            out.println("O Log falhou durante tentativa de formatar a mensagem: %s" + excecao);
            th.printStackTrace(out);
        }
    }
}
