/*
 * Computes column aggregates (count, sum, max, min, average) as BigDecimal, either from a table
 * column's cells or from a plain string list. Each value is trimmed, and blanks and the table's
 * null symbol are skipped. The rest is counted for COUNT, or, for the other types, parsed when
 * NumberComparator.PATTERN accepts it. A NumberFormatException anywhere makes the whole result
 * null, which callers treat as an error.
 */
package com.hh.frame.swingui.view.tab.menu.head;

import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.menu.sort.comparator.NumberComparator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * ColTotals.<br/>
 */
public class ColTotals {

    /**
     * 通过计算的数量
     */
    public static BigDecimal getComputeNum(List<String> dataList, ColTotalsType type) {
        if (dataList != null){
            // Passing a null table skips the null-symbol check for list input.
            List<BigDecimal> resData = getResData(null, dataList, type);
            return resData == null ? null : getBigDecimal(type, resData);
        }
        return null;
    }

    public static BigDecimal getComputeNum(HTable tab, int column, ColTotalsType type) {
        List<BigDecimal> resData = getResData(tab, column, type);
        if (resData == null) return null;
        return getBigDecimal(type, resData);
    }

    private static List<BigDecimal> getResData(HTable tab, int column, ColTotalsType type) {
        List<BigDecimal> resData = new ArrayList<>();
        // Rows are read through the table component's row count and getValueAt, one cell per row
        // in the given column.
        int rowCount = tab.getComp().getRowCount();
        try {
            for (int i = 0; i < rowCount; i++) {
                Object valueAt = tab.getComp().getValueAt(i, column);
                BigDecimal decimalNum = getBigDecimalNum(tab, type, valueAt);
                if (decimalNum == null) continue;
                resData.add(decimalNum);
            }
        } catch (NumberFormatException e) {
            // A value that PATTERN accepts but BigDecimal rejects aborts the scan, so no partial
            // total is computed.
            return null;
        }
        return resData;
    }

    private static List<BigDecimal> getResData(HTable tab, List<String> dataList, ColTotalsType type) {
        List<BigDecimal> resData = new ArrayList<>();
        try {
            for (String valueAt : dataList) {
                BigDecimal decimalNum = getBigDecimalNum(tab, type, valueAt);
                if (decimalNum == null) continue;
                resData.add(decimalNum);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return resData;
    }

    private static BigDecimal getBigDecimal(ColTotalsType type, List<BigDecimal> resData) {
        // The size is the default result, which COUNT and CHECK return: cells 3, blank and 5 give
        // a count of 2.
        BigDecimal resNum = BigDecimal.valueOf(resData.size());
        switch (type) {
            case SUM:
                resNum = resData.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
                break;
            case MAX:
                // An empty list gives 0 for MAX and MIN.
                resNum = resData.stream().max(BigDecimal::compareTo).orElse(BigDecimal.ZERO);
                break;
            case MIN:
                resNum = resData.stream().min(BigDecimal::compareTo).orElse(BigDecimal.ZERO);
                break;
            case AVG:
                // 无有效数值时与最大值/最小值一致返回0
                resNum = resData.isEmpty() ? BigDecimal.ZERO
                        : resData.stream().reduce(BigDecimal.ZERO, BigDecimal::add).divide(BigDecimal.valueOf(resData.size()), 4, RoundingMode.HALF_UP);
                break;
            default:
                break;
        }
        return resNum;
    }

    private static BigDecimal getBigDecimalNum(HTable tab, ColTotalsType type, Object valueAt) {
        if (valueAt == null) return null;
        String value = valueAt.toString().trim();
        if (StringUtils.isBlank(value)) return null;
        if (tab != null && value.equals(tab.getNullSymbol())) return null;

        BigDecimal num;
        if (type == ColTotalsType.COUNT) {
            // COUNT only needs one placeholder per non-blank value, so any text counts, numeric or
            // not.
            num = BigDecimal.ZERO;
        } else if (!NumberComparator.PATTERN.matcher(value).matches()) {
            // For the other types a value that does not match is skipped rather than failing the
            // total.
            num = null;
        } else {
            num = new BigDecimal(value);
        }
        return num;
    }

}
