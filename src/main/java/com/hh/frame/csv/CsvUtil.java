/*
 * Writes rows of strings to a UTF-8 CSV file in Commons CSV's default format, prefixed with a
 * byte-order mark.
 */
package com.hh.frame.csv;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

/**
 * @ClassName: CsvUtil
 * @Description: CSV文件读写
 */
public class CsvUtil {

	/**
	 * 每个内层列表写成一行，UTF-8编码，带BOM以便Excel识别
	 */
	public static void data2File(List<List<String>> data, File file) throws IOException {
		// The printer closes before the writer, flushing every record; an existing file is
		// overwritten.
		try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8);
				CSVPrinter printer = new CSVPrinter(writer, CSVFormat.DEFAULT)) {
			// Written straight to the writer before any record, so the BOM is the file's first
			// character.
			writer.write('\ufeff');
			printer.printRecords(data);
		}
	}
}
