/*
 * Writes a table to an Excel 97 (.xls) file using Apache POI's HSSF model. exportar builds one
 * sheet named DADOS and writes the titles as its first row, then each Object[] of dados as a
 * following row. It then sizes the columns from the title row and saves to the given name plus
 * ".xls". The row helper takes its target index from the sheet itself, so rows must be added in
 * order.
 */
package br.com.pi.util.exportador;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;

public class ExportadorXls {

    /**
     * The extension is appended here, so arquivoNomeCompleto is given without it: "relatorio"
     * becomes "relatorio.xls". Errors from opening or writing the file propagate to the caller.
     */
    public static void exportar(String arquivoNomeCompleto, String[] titulos, List<Object[]> dados) throws Exception {
        HSSFWorkbook planilha = new HSSFWorkbook();
        HSSFSheet aba = planilha.createSheet("DADOS");
        criarLinhaPlanilha(aba, titulos);
        criarCorpoPlanilha(aba, dados);
        ajustarTamanhoColunas(aba);
        salvarPlanilha(planilha, arquivoNomeCompleto + ".xls");
    }

    private static void criarLinhaPlanilha(HSSFSheet aba, Object[] campos) {
        // On a new sheet getLastRowNum can be negative, so the first row written goes to index 0.
        int numeroLinha = (aba.getLastRowNum() < 0) ? 0 : aba.getLastRowNum();
        HSSFRow row = aba.createRow(numeroLinha);
        int indice = 0;
        for (Object campo : campos) {
            Cell celula = row.createCell(indice);
            if (campo instanceof String) {
                celula.setCellValue((String) campo);
            } else if (campo instanceof Integer) {
                celula.setCellValue((Integer) campo);
            } else if (campo instanceof Boolean) {
                celula.setCellValue((Boolean) campo);
            } else if (campo instanceof BigDecimal) {
                celula.setCellValue(((BigDecimal) campo).doubleValue());
            } else if (campo instanceof Date) {
                // Dates are written as their toString text, not as Excel date values. A null or
                // any other type, such as Long or Double, leaves the created cell blank.
                celula.setCellValue(campo.toString());
            }
            indice++;
        }
        // Adds an empty row past the one just written, and the next call's getLastRowNum lands on
        // it and replaces it. Header goes to 0, the placeholder to 1, the first data row replaces
        // 1 and adds 2, so the rows stay contiguous and one empty row trails the table.
        aba.createRow(++numeroLinha);
    }

    private static void criarCorpoPlanilha(HSSFSheet aba, List<Object[]> lista) {
        lista.forEach((obj) -> {
            criarLinhaPlanilha(aba, obj);
        });
    }

    private static void salvarPlanilha(HSSFWorkbook planilha, String arquivoDestino)
            throws FileNotFoundException, IOException {
        try (FileOutputStream out = new FileOutputStream(new File(arquivoDestino))) {
            planilha.write(out);
        }
    }

    private static void ajustarTamanhoColunas(HSSFSheet aba) {
        // Only the title row's cells are visited, so a data column with no title cell is not
        // auto-sized.
        aba.getRow(0).cellIterator().
                forEachRemaining(cell -> {
                    aba.autoSizeColumn(cell.getColumnIndex());
                });
    }
}
