package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.io.File;
import java.time.LocalDate;
import java.util.regex.Pattern;

/**
 * Stand-in for the platform's receipt file name parser; a bank version registers its own for
 * ServiceLoader.
 */
public abstract class AbstractFileParser {
    private String[] parsed;

    /**
     * Splits the file's name by getFileSplit() for the getters.
     */
    public void parse(File file) {
        parsed = file.getName().split(Pattern.quote(getFileSplit()));
    }

    protected String getParsedString(int index) {
        return parsed[index];
    }

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getReceiptNo();

    public abstract String getFileSplit();

    public abstract String getBankVersion();
}
