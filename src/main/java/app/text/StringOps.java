package app.text;

/** Base class of TextUtils. */
public class StringOps {
}
