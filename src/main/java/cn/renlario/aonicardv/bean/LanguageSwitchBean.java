package cn.renlario.aonicardv.bean;

/**
 * One row of the app language list: display name, language code ("zh", "zh-hant", "en", ...)
 * and whether it is the current language.
 */
public class LanguageSwitchBean {
    private String name;
    private String nameType;
    private boolean isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameType() {
        return nameType;
    }

    public void setNameType(String nameType) {
        this.nameType = nameType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
