package app.browser;

public abstract class BaseMarker
{
}
