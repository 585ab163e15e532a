/*
 * Exports two records with text, integer, boolean, BigDecimal and Date values, then reopens the
 * file with POI. It checks the title row, the cell type chosen for each value, and one row per
 * record in order.
 */
package br.com.pi.util.exportador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportadorXlsTest {

    @Test
    void exportaTitulosEUmaLinhaPorRegistro(@TempDir File pasta) throws Exception {
        String nome = new File(pasta, "planilha").getPath();
        Date data = new Date(0);
        ExportadorXls.exportar(nome, new String[]{"Nome", "Qtde", "Ativo", "Valor", "Data"}, List.of(
                new Object[]{"Ana", 3, true, new BigDecimal("10.50"), data},
                new Object[]{"Bia", 7, false, new BigDecimal("2.25"), data}));

        try (HSSFWorkbook planilha = new HSSFWorkbook(new FileInputStream(nome + ".xls"))) {
            // Titles are expected in row 0 of the sheet named "DADOS", and records from row 1 on.
            HSSFSheet aba = planilha.getSheet("DADOS");
            assertEquals("Data", aba.getRow(0).getCell(4).getStringCellValue());
            HSSFRow linha = aba.getRow(1);
            assertEquals("Ana", linha.getCell(0).getStringCellValue());
            // Integers and BigDecimals become numeric cells, read back as doubles: 3 becomes 3.0
            // and 10.50 becomes 10.5.
            assertEquals(3.0, linha.getCell(1).getNumericCellValue());
            assertTrue(linha.getCell(2).getBooleanCellValue());
            assertEquals(10.5, linha.getCell(3).getNumericCellValue());
            // Dates are written as text from Date.toString, which uses the default time zone; the
            // writer and this assertion run in the same JVM, so they agree.
            assertEquals(data.toString(), linha.getCell(4).getStringCellValue());
            assertEquals("Bia", aba.getRow(2).getCell(0).getStringCellValue());
        }
    }
}
