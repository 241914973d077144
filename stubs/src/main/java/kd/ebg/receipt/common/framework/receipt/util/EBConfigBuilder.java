package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

/**
 * Stand-in for the platform's settings store: each bank login's settings, put once by the
 * platform, and bound to settings classes by their EBConfigMark names.
 */
public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    private final Map<String, Map<String, String>> settings = new ConcurrentHashMap<>();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public void putBankLoginSettings(String bankLoginId, Map<String, String> values) {
        settings.put(bankLoginId, values);
    }

    public String getValue(String bankLoginId, String name) {
        return settings.getOrDefault(bankLoginId, Collections.emptyMap()).get(name);
    }

    /**
     * A new type whose marked fields hold the bank login's settings, else their defaults; a
     * required one left empty is an error naming it.
     */
    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        try {
            T config = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
                if (mark == null) {
                    continue;
                }
                String value = getValue(bankLoginId, mark.name());
                if (EBGStringUtils.isEmpty(value)) {
                    value = mark.defaultValue();
                }
                if (mark.required() && EBGStringUtils.isEmpty(value)) {
                    throw new ReceiptException("Required setting " + mark.name() + " of bank login " + bankLoginId + " is empty.");
                }
                field.setAccessible(true);
                field.set(config, value);
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new ReceiptException(e.getMessage(), e);
        }
    }
}
