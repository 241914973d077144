package kd.ebg.egf.common.model.bank.login;

/**
 * Stand-in for the platform's bank login setting: key, shown name, default and its marks.
 */
public class BankLoginConfig {
    private final String key;
    private final String name;
    private final String defaultValue;
    private boolean nullable;
    private boolean readOnly;

    public BankLoginConfig(String key, String name, String defaultValue, boolean nullable, boolean readOnly) {
        this.key = key;
        this.name = name;
        this.defaultValue = defaultValue;
        this.nullable = nullable;
        this.readOnly = readOnly;
    }

    public BankLoginConfig set2Nullable() {
        this.nullable = true;
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        this.readOnly = true;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
