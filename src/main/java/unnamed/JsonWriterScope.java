package unnamed;

public final class JsonWriterScope extends JsonContext {
    public final JsonWriterScope _parent;

    public String _currentName;

    public Object _currentValue;

    public JsonTokenizer _source;

    public JsonWriterScope _child;

    // parser location for "start-marker" for this context
    public int _startLine, _startColumn;

    public JsonWriterScope(JsonWriterScope parent, int nestingDepth, JsonTokenizer src,
                           int type, int startLine, int startColumn) {
        _parent = parent;
        _source = src;
        _type = type;
        _startLine = startLine;
        _startColumn = startColumn;
        // -1 means "index not yet set"
        _index = -1;
        _nestingDepth = nestingDepth;
    }

    /**
     * Method for constructing root-level contexts.
     *
     * @param src Underlying JSON reader if known; {@code null} if not known.
     */
    public static JsonWriterScope createRoot(JsonTokenizer src) {
        return new JsonWriterScope(null, 0, src, 0, 1, 0);
    }

    @Override
    public String getName() {
        return _currentName;
    }

    @Override
    public Object getValue() {
        return _currentValue;
    }

    @Override
    public void setValue(Object v) {
        _currentValue = v;
    }

    /**
     * Method that helps to detect duplicate entries for JSON Object properties field names
     * by asking the given source to check for duplicates
     *
     * @param p Reader to use for finding duplicates
     * @param name the field name to check
     */
    public final void checkDuplicateField(JsonTokenizer p, String name) throws JsonException {
        // ask source if it has a duplicate:
        if (p.isDuplicate(name)) {
            Object ref = p.getSource();
            throw new JsonSyntaxException2((JsonParser2) ((ref instanceof JsonParser2) ? ref : null),
                    "Duplicate field '" + name + "'");
        }
    }

    // Method that does not change state, but needs to construct snapshot each
    // time it's called
    public JsonStreamLocation newSnapshot(JsonInputSource srcRef) {
        return new JsonStreamLocation(srcRef, -1L, _startLine, _startColumn);
    }

    public void reset(int type, int startLine, int startColumn) {
        _type = type;
        _index = -1;
        _startLine = startLine;
        _startColumn = startColumn;
        _currentName = null;
        _currentValue = null;
        if (_source != null) {
            _source.reset();
        }
    }

    /*
    /**********************************************************
    /* Extended API
    /**********************************************************
     */

    public JsonWriterScope withSource(JsonTokenizer src) {
        _source = src;
        return this;
    }

    public JsonTokenizer getSource() {
        return _source;
    }

    @Override
    public JsonWriterScope getParent() {
        return _parent;
    }

    /*
    /**********************************************************
    /* Extended API, changes for parsing process
    /**********************************************************
     */

    public void setName(String currentName) throws JsonException {
        _currentName = currentName;
        // Also check for duplicates
        if (_source != null) {
            checkDuplicateField(_source, currentName);
        }
    }

    public JsonWriterScope pop() {
        _currentValue = null;
        return _parent;
    }

    public JsonWriterScope openObject(int startLine, int startColumn) {
        JsonWriterScope ctx = _child;
        if (ctx == null) {
            _child = ctx = new JsonWriterScope(this, _nestingDepth + 1, (_source == null) ? null : _source.child(),
                    2, startLine, startColumn);
            return ctx;
        }
        ctx.reset(2, startLine, startColumn);
        return ctx;
    }

    public JsonWriterScope openArray(int startLine, int startColumn) {
        JsonWriterScope ctx = _child;
        if (ctx == null) {
            _child = ctx = new JsonWriterScope(this, _nestingDepth + 1, (_source == null) ? null : _source.child(),
                    1, startLine, startColumn);
            return ctx;
        }
        ctx.reset(1, startLine, startColumn);
        return ctx;
    }

    /**
     * Advances the entry index; returns true if this is not the root context
     * and an entry came before the current one.
     */
    public boolean advance() {
        int index = _index + 1;
        _index = index;
        return (_type != 0) && (index > 0);
    }
}
