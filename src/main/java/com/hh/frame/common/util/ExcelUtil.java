/*
 * Writes string tables to a new .xls or .xlsx workbook with POI, one sheet per map entry in
 * insertion order, each inner list becoming a row of plain text cells starting at column 0.
 */
package com.hh.frame.common.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * @ClassName: ExcelUtil
 * @Description: Excel文件写入
 */
public class ExcelUtil {

	public enum ExcelType {
		xls, xlsx
	}

	/**
	 * 写入Excel，每个键一个工作表，每个内层列表一行文本单元格
	 */
	public static void wrtieData(File file, LinkedHashMap<String, List<List<String>>> sheets, ExcelType type) throws IOException {
		// Any type other than xls, including null, produces an XSSF (.xlsx) workbook; both
		// resources close after write, and an existing file is replaced.
		try (Workbook workbook = type == ExcelType.xls ? new HSSFWorkbook() : new XSSFWorkbook();
				OutputStream out = Files.newOutputStream(file.toPath())) {
			for (Map.Entry<String, List<List<String>>> en : sheets.entrySet()) {
				// POI rejects duplicate or illegal sheet names with an exception, which aborts
				// before the workbook is written.
				Sheet sheet = workbook.createSheet(en.getKey());
				for (int r = 0; r < en.getValue().size(); r++) {
					Row row = sheet.createRow(r);
					List<String> cells = en.getValue().get(r);
					for (int c = 0; c < cells.size(); c++) {
						row.createCell(c).setCellValue(cells.get(c));
					}
				}
			}
			workbook.write(out);
		}
	}
}
