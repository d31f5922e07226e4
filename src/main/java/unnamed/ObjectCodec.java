package unnamed;

public final class ObjectCodec {
    public static final ObjectCodec INSTANCE = new ObjectCodec();
    public final CallbackHolder pool;
    public final InvoiceUtils factory;
    public ObjectCodec(){
        this.pool = new CallbackHolder(5);
        this.factory = ParserUtils.DEFAULT_FACTORY;
        this.buffers = new RestoreContext(11);
    }
    public final RestoreContext buffers;

/**
 * Parses the whole input. Anything other than whitespace after the value is rejected.
 */
public final Object parse(TypeSerializer having, String json) {
    ParseInput lexer = new ParseInput(json);
    Object result = new ParseVisitor(this, TokenType.OBJ, lexer, having.getDescriptor()).visit(having);
    String source = lexer.text;
    int curPos = lexer.pos;
    byte next;
    while (true) {
        // A position of -1 or one past the end both count as end of input.
        if (curPos == -1 || curPos >= source.length()) {
            lexer.pos = source.length();
            // 10 is the end-of-input token
            next = 10;
            break;
        } else {
            int pos = curPos + 1;
            char ch = source.charAt(curPos);
            // Only space, \n, \r and \t are skipped; any other character counts as trailing
            // content.
            if (ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t') {
                curPos = pos;
            } else {
                lexer.pos = pos;
                next = ParserUtils.tokenOf(ch);
                break;
            }
        }
    }
    if (next != 10) {
        // pos has already moved past the offending character, so pos - 1 points at it. For "{}x",
        // x is at index 2 and pos is 3.
        ParseInput.fail(lexer, "Expected EOF after parsing, but had " + json.charAt(lexer.pos - 1) + " instead", 0, 6);
        // If fail returns, throw null raises a NullPointerException, so execution never continues.
        throw null;
    }
    return result;
}

public final String serialize(TypeSerializer typeSerializer, Object obj) {
    TextBuilder output = new TextBuilder();
    CharPool charPool = CharPool.SHARED;
    char[] array;
    // Borrows a pooled buffer and lowers totalSize by its length. An empty pool leads to a new
    // 128-char buffer.
    synchronized (charPool) {
        ArrayStack stack = charPool.stack;
        char[] result = (char[]) (!stack.isEmpty() ? stack.removeLast() : null);
        array = null;
        if (result != null) {
            charPool.totalSize -= result.length;
            array = result;
        }
    }
    output.buffer = array != null ? array : new char[128];
    try {
        TokenType mode = TokenType.OBJ;
        Serializer[] serializers = new Serializer[TokenType.ALL_TYPES.size()];
        ArrayWriter arrayWriter = new ArrayWriter(output);
        Serializer serializer = new Serializer(arrayWriter, this, mode, serializers);
        serializer.serialize(typeSerializer, obj);
        return output.toString();
    } finally {
        // Runs even when serialization throws.
        output.release();
    }
}
}
