package app.browser;

public abstract class AttrIds
{
    public static final int[] attrIds = new int[]{2130903177, 2130903231, 2130903258, 2130903259, 2130903260, 2130903261, 2130903285, 2130903338, 2130903339};
}
