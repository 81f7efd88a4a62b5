/*
 * Turns a list of Token objects into a tree of Expression and Statement nodes by recursive
 * descent, keeping the read cursor in position. Expressions go down from parseConditional to
 * parseEquality, parseComparison, parseAdditive, parseMultiplicative, parsePostfix and
 * parsePrimary, so each later level binds tighter. parseStatement chooses a branch from a leading
 * keyword and falls back to an expression statement. Methods read tokens through nextToken or peek
 * and step position back when they read a token they do not handle. Built nodes, apart from the
 * shared NullLiteral, pass through static intern caches shared by all parser instances, and token
 * mismatches end in ParseException2 carrying nestingDepth.
 */
package unnamed;

import android.util.Pair;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the cursor state for one parse run; position, nestingDepth and blockCounter are never
 * reset by any shown method, so an instance serves one token list.
 */
public final class ExpressionParser {

    /**
     * Keyword strings are decrypted once when the class loads and compared with token values by
     * equals; braceOpen opens both map literals in parsePrimary and blocks in parseStatement.
     */
    public static final String ifKeyword;
    public static final String elseKeyword;
    public static final String forKeyword;
    public static final String whileKeyword;
    public static final String returnKeyword;
    public static final String breakKeyword;
    public static final String continueKeyword;
    public static final String braceOpen;
    public static final String tryKeyword;
    public static final String catchKeyword;
    public static final String nullKeyword;
    public static final String superKeyword;
    public static final String printKeyword;

    /**
     * Each table maps a node to the first equal node stored. Being static, both are shared by
     * every parser instance, and nothing shown removes entries, so they grow with each distinct
     * node parsed.
     */
    public static final HashMap<Expression, Expression> expressionCache;
    public static final HashMap<Statement, Statement> statementCache;

    /**
     * Index of the next token to read; nextToken advances it by one, and parse methods decrement
     * it to push back a token they read but do not handle.
     */
    public int position = 0;
    /**
     * Only ever incremented in the shown code, by parseBlock, and passed to every ParseException2
     * as context.
     */
    public int nestingDepth = 0;

    /**
     * Count of currently open blocks, raised on parseBlock entry and lowered on exit; as a byte it
     * wraps from 127 to -128 past 127 nested blocks.
     */
    public byte blockCounter = 0;

    static {
        StringFog.decrypt("", "");
        ifKeyword = StringFog.decrypt("", "");
        elseKeyword = StringFog.decrypt("", "");
        forKeyword = StringFog.decrypt("", "");
        whileKeyword = StringFog.decrypt("", "");
        returnKeyword = StringFog.decrypt("", "");
        breakKeyword = StringFog.decrypt("", "");
        continueKeyword = StringFog.decrypt("", "");
        braceOpen = StringFog.decrypt("", "");
        tryKeyword = StringFog.decrypt("", "");
        catchKeyword = StringFog.decrypt("", "");
        nullKeyword = StringFog.decrypt("", "");
        superKeyword = StringFog.decrypt("", "");
        printKeyword = StringFog.decrypt("", "");

        expressionCache = new HashMap<>();
        statementCache = new HashMap<>();
    }

    /**
     * Reads one map entry: a JSON_ARRAY token as the key, a separator checked by checkToken, then
     * a full conditional expression as the value, returned as Pair(key, value). Any other key
     * token type throws ParseException2 quoting the token. The pair itself is not interned.
     */
    public static Pair parseToPair(ExpressionParser parser, final List<Token> tokens) {
        final Token mapKey = parser.nextToken(tokens);
        if (mapKey.type != TokenType.JSON_ARRAY) {
            final String message = StringFog.decrypt("", "") + mapKey;
            throw new ParseException2(
                parser.nestingDepth, message,
                    null
            );
        }
        final String key = mapKey.value;
        final String expected = StringFog.decrypt("", "");
        final String hint = StringFog.decrypt("",
                "");
        parser.checkToken(parser.nextToken(tokens), expected, key, hint);
        return new Pair<>(
                key,
                parser.parseConditional(tokens)
        );
    }

    /**
     * Builds the error text from a decrypted string, keyword and, only when location is non-null,
     * a decrypted marker plus location's string form. The builder and line then go through
     * EncodedAppend.append, and encrypted is added through EncodedConcat only when non-null. With
     * location and encrypted both null, only the leading string, keyword and line part remain.
     */
    public static String formatError(String keyword, String line, Object location, String encrypted) {
        String completeError;
        if (location != null) {
            completeError = StringFog.decrypt("", "") + location;
        } else {
            completeError = "";
        }
        return
            EncodedAppend.append("", "",
                    new StringBuilder()
                        .append(StringFog.decrypt("", ""))
                        .append(keyword)
                        .append(completeError),
                    line)
                .append(
                    encrypted != null ? EncodedConcat.concat("", "", new StringBuilder(), encrypted) : ""
                )
                .toString();
    }

    /**
     * Returns the stored equal statement if one exists, otherwise stores and returns the argument.
     * Equality comes from Statement's equals and hashCode, so callers must keep the returned
     * instance rather than the one passed in.
     */
    public static Statement internStatement(Statement statement) {
        Statement existing = statementCache.get(statement);
        if (existing == null) {
            statementCache.put(statement, statement);
            return statement;
        }
        return existing;
    }

    /**
     * Same interning as internStatement, for expressions: two parses of an identical subexpression
     * yield the same object.
     */
    public static Expression internExpression(Expression expression) {
        Expression existing = expressionCache.get(expression);
        if (existing == null) {
            expressionCache.put(expression, expression);
            return expression;
        }
        return existing;
    }

    /**
     * Looks at the current token without advancing and returns null at or past the end, so callers
     * check position against the size first or rely on a token being present. List access errors
     * are wrapped in ParseException2.
     */
    public final Token peek(final List<Token> tokens) {
        try {
            if (position<tokens.size()) {
                return tokens.get(position);
            } else {
                return null;
            }
        } catch (Exception e) {
            final String message = StringFog.decrypt("", "");
            throw new ParseException2(nestingDepth, message, e);
        }
    }

    /**
     * Parses one multiplicative operand, then at most one operator. Add and subtract recurse on
     * the right, so x op1 y op2 z, with op1 matching AddOperation and op2 matching
     * SubtractOperation, becomes AddOperation(x, SubtractOperation(y, z)). The increment and
     * decrement branches take no right operand and cast the left side to IdentifierExpression, so
     * any other left node raises ClassCastException.
     */
    public final Expression parseAdditive(final List<Token> tokens) {
        Expression expr = parseMultiplicative(tokens);
        if (position<tokens.size()) {
            final String operator = nextToken(tokens).value;
            if (operator.equals(StringFog.decrypt("", ""))) {
                return internExpression(
                    new AddOperation(expr, parseAdditive(tokens))
                );
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                return internExpression(
                    new SubtractOperation(expr, parseAdditive(tokens))
                );
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                return internExpression(
                    new IncrementExpression((IdentifierExpression) expr)
                );
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                return internExpression(
                    new DecrementExpression((IdentifierExpression) expr)
                );
            }
            // The token read was none of these operators; pushing it back lets the callers above
            // examine it.
            position--;
        }
        return expr;
    }

    /**
     * AndOperation terms fold left inside the loop, while OrOperation recurses and returns, so And
     * binds tighter. For example, x and-op y or-op z and-op w becomes OrOperation(AndOperation(x,
     * y), AndOperation(z, w)).
     */
    public final Expression parseEquality(final List<Token> tokens) {
        Expression expr = parseComparison(tokens);
        while (position<tokens.size()) {
            final String operator = nextToken(tokens).value;
            if (operator.equals(StringFog.decrypt("", ""))) {
                expr = internExpression(
                    new AndOperation(expr, parseComparison(tokens))
                );
                continue;
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                return internExpression(
                    new OrOperation(expr, parseEquality(tokens))
                );
            }
            position--;
            break;
        }
        return expr;
    }

    /**
     * Applies suffixes to a primary again and again, folding left, so two index suffixes give
     * IndexExpression(IndexExpression(a, i), j). One operator hands the current node to parseCall
     * for member access or invocation. Another opens an index, which after its closing token may
     * be followed by an assignment token that makes it an IndexAssignment.
     */
    public final Expression parsePostfix(final List<Token> tokens) {
        Expression expr = parsePrimary(tokens);
        while (position<tokens.size()) {
            final String operator = nextToken(tokens).value;
            if (operator.equals(StringFog.decrypt("", ""))) {
                expr = parseCall(expr, tokens);
                continue;
            }
            if (!operator.equals(StringFog.decrypt("", ""))) {
                position--;
                return expr;
            }
            // index access, optionally followed by an assignment
            final Expression index = parseConditional(tokens);
            final String expected = StringFog.decrypt("", "");
            final String hint = StringFog.decrypt("", "");
            // The closing token is checked with the index as the error's location.
            checkToken(nextToken(tokens), expected, index, hint);
            // This read needs one more token to exist; nextToken throws ParseException2 at the end
            // of input.
            final Token next = nextToken(tokens);
            final String assignOperator = StringFog.decrypt("", "");
            if (next.value.equals(assignOperator)) {
                final Expression assignment = parseConditional(tokens);
                expr = internExpression(
                    new IndexAssignment(expr, index, assignment)
                );
                continue;
            }
            // Not an assignment: the token is given back so the next loop pass can chain another
            // suffix.
            position--;
            expr = internExpression(
                    new IndexExpression(expr, index)
            );
        }
        return expr;
    }

    /**
     * Left-folding loop over postfix operands: x op y op z, with both operators matching
     * MultiplyOperation, gives MultiplyOperation(MultiplyOperation(x, y), z).
     */
    public final Expression parseMultiplicative(final List<Token> tokens) {
        Expression expr = parsePostfix(tokens);
        while (position<tokens.size()) {
            final String operator = nextToken(tokens).value;
            if (operator.equals(StringFog.decrypt("", ""))) {
                expr = internExpression(
                    new MultiplyOperation(expr, parsePostfix(tokens))
                );
                continue;
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                expr = internExpression(
                    new DivideOperation(expr, parsePostfix(tokens))
                );
                continue;
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                expr = internExpression(
                    new ModuloOperation(expr, parsePostfix(tokens))
                );
                continue;
            }
            position--;
            break;
        }
        return expr;
    }

    /**
     * Parses a condition, and if the next token equals the string in question, parses both
     * branches through parseConditional again. This makes chains right-associative: condition c1
     * with branches a, then c2, b, d parses as ConditionalParser(c1, a, ConditionalParser(c2, b,
     * d)).
     */
    public final Expression parseConditional(final List<Token> tokens) {
        Expression condition = parseEquality(tokens);
        // The size check keeps peek from returning null here.
        if (position < tokens.size()) {
            final Token next = peek(tokens);
            final String question = StringFog.decrypt("", "");
            if (next.value.equals(question)) {
                // peek did not consume the matched token, so it is skipped by hand.
                position++;
                final Expression trueExpr = parseConditional(tokens);
                final String expected = StringFog.decrypt("", "");
                final String hint = StringFog.decrypt("", "");
                checkToken(nextToken(tokens), expected, trueExpr, hint);
                final Expression falseExpr = parseConditional(tokens);
                return internExpression(
                    new ConditionalParser(
                        condition, trueExpr, falseExpr
                    )
                );
            }
        }
        return condition;
    }

    /**
     * Chooses a branch by the first token's type. WHITE_SPACE tokens are names, possibly followed
     * by an assignment token or a call's argument list. JSON_ARRAY, SCIENTIFIC_NUMBER,
     * HEXADECIMAL_FLOAT and BINARY tokens are literals, JSON_OBJECT gives a NameLiteral, KEYWORD
     * handles the null and super keywords, and PUNCTUATION opens maps, lists, unary forms and
     * parentheses. Any other type ends in fail.
     */
    public final Expression parsePrimary(final List<Token> tokens) {
        final Token token = nextToken(tokens);
        final TokenType type = token.type;

        if (type == TokenType.WHITE_SPACE) {
            final String name = token.value;
            final String next = nextToken(tokens).value;
            if (next.equals(StringFog.decrypt("", ""))) {
                // The target is interned on its own, so repeated assignments to one name share the
                // identifier node.
                final IdentifierExpression target =
                        (IdentifierExpression) internExpression(new IdentifierExpression(name));
                final Expression value = parseConditional(tokens);
                return internExpression(
                    new AssignmentExpression(target, value)
                );
            }
            // The opening token has just been consumed, as parseItemList requires; arguments run
            // up to the given terminator.
            if (next.equals(StringFog.decrypt("", ""))) {
                return internExpression(
                    new FunctionCallExpression(
                            name,
                            parseItemList(tokens, StringFog.decrypt("", ""), new ExpressionItemParser(this))
                    )
                );
            }
            // Plain identifier: push back the token that followed the name.
            position--;
            return internExpression(new IdentifierExpression(name));
        }
        // Literals
        if (type == TokenType.JSON_ARRAY || type == TokenType.SCIENTIFIC_NUMBER ||
                type == TokenType.HEXADECIMAL_FLOAT || type == TokenType.BINARY) {
            // Tries int first, then long: a value such as 2147483648 overflows Integer.parseInt
            // and becomes a LongLiteral. A value both parsers reject falls through to the
            // StringLiteral below.
            if (type == TokenType.SCIENTIFIC_NUMBER) {
                try {
                    final Integer number = Integer.parseInt(token.value);
                    return internExpression(
                        new IntegerLiteral(number)
                    );
                } catch (Exception ignored) {
                    try {
                        final Long longNumber = Long.parseLong(token.value);
                        return internExpression(
                            new LongLiteral(longNumber)
                        );
                    } catch (Exception ignored2) {
                        // If can't parse as long, fall through to string
                    }
                }
            } else if (type == TokenType.HEXADECIMAL_FLOAT) {
                // A NumberFormatException from Double.parseDouble is not caught here and reaches
                // the caller.
                final Double numberDouble = Double.parseDouble(token.value);
                return internExpression(new DoubleLiteral(numberDouble));
            } else if (type == TokenType.BINARY) {
                // Boolean.parseBoolean gives true only for the text true in any letter case; every
                // other text becomes false.
                final Boolean bool = Boolean.parseBoolean(token.value);
                return internExpression(
                    new BooleanLiteral(bool)
                );
            }
            // Reached by JSON_ARRAY tokens and by SCIENTIFIC_NUMBER tokens that fit neither int
            // nor long.
            return internExpression(new StringLiteral(token.value));
        }
        if (type == TokenType.JSON_OBJECT) {
            return internExpression(
                new NameLiteral(token.value)
            );
        }
        if (type == TokenType.KEYWORD) {
            final String keyword = token.value;
            if (keyword.equals(nullKeyword)) {
                // takes the class lock of NullLiteral before reading its shared instance
                synchronized (NullLiteral.class) {}
                // The shared instance is returned without passing through internExpression.
                return NullLiteral.INSTANCE;
            }
            // The super keyword must be followed by the checked token. parseCall then reads the
            // member name and any arguments, using an IdentifierExpression named by superKeyword
            // as the receiver.
            if (keyword.equals(superKeyword)) {
                final String expected = StringFog.decrypt("", "");
                final String hint = StringFog.decrypt("",
                        "");
                checkToken(nextToken(tokens), expected, token, hint);
                final String callIdentifier = superKeyword;
                return parseCall(
                        internExpression(new IdentifierExpression(callIdentifier)), tokens
                );
            }
            // Any other keyword returns null instead of raising an error.
            return null;
        }
        if (type != TokenType.PUNCTUATION) {
            fail(StringFog.decrypt("", "") + token);
            // fail always throws, so this throw is never reached; it only satisfies the compiler's
            // rule that every path returns a value.
            throw null;
        }

        final String symbol = token.value;
        // Entries arrive from MapEntryParser as pairs and are copied into a HashMap, so a repeated
        // key keeps the value of its last occurrence.
        if (symbol.equals(braceOpen)) {
            final HashMap<String, Expression> map = new HashMap<>();
            for (final Pair<String, Expression> pair :
                    (ArrayList<Pair<String, Expression>>) parseItemList(
                        tokens, StringFog.decrypt("", ""),
                            new MapEntryParser(this)
                    )
            ) { map.put(pair.first, pair.second); }
            return internExpression(
                new MapLiteral(map)
            );
        } else if (symbol.equals(StringFog.decrypt("", ""))) {
            // An immediately closing token gives an empty ListLiteral.
            final ArrayList items = parseItemList(
                    tokens, StringFog.decrypt("", ""),
                    new ExpressionItemParser(this)
            );
            return internExpression(
                    new ListLiteral(items)
            );
        } else if (symbol.equals(StringFog.decrypt("", ""))) {
            // unary minus: zero minus the operand
            final Integer zero = 0;
            // The operand comes from parsePostfix, so negation binds tighter than the
            // multiplicative operators: negating x and then multiplying by y gives
            // MultiplyOperation(SubtractOperation(0, x), y).
            final Expression left = internExpression(new IntegerLiteral(zero));
            final Expression right = parsePostfix(tokens);
            return internExpression(
                    new SubtractOperation(left, right)
            );
        } else if (symbol.equals(StringFog.decrypt("", ""))) {
            final Expression inner = parseConditional(tokens);
            // The wrapper is built before the closing token is checked, so it can appear as the
            // error's location.
            final Expression primary = internExpression(
                new ParenthesizedExpression(inner)
            );
            final String expected = StringFog.decrypt("", "");
            final String hint = StringFog.decrypt("", "");
            checkToken(
                    nextToken(tokens), expected, primary, hint
            );
            return primary;
        } else if (symbol.equals(StringFog.decrypt("", ""))) {
            // The operand is only the next postfix expression, so NotOperation does not reach
            // across binary operators.
            final Expression operand = parsePostfix(tokens);
            return internExpression(
                    new NotOperation(operand)
            );
        }
        fail(StringFog.decrypt("", "") + token.value);
        throw null;
    }

    /**
     * Reads one token and tests its value against the statement keywords in a fixed order; each
     * branch consumes its whole statement, including the terminator. Nested statements recurse, so
     * an else is taken by the nearest unfinished if.
     */
    public final Statement parseStatement(final ArrayList<Token> tokens) {
        final String keyword = nextToken(tokens).value;
        if (keyword.equals(returnKeyword)) {
            final Token next = peek(tokens);
            final String semicolon = StringFog.decrypt("", "");
            final Statement returnStmt;
            // An immediately following terminator gives a RetrieveStatement with no value; either
            // way checkToken then consumes the terminator.
            if (next.value.equals(semicolon)) {
                returnStmt = internStatement(new RetrieveStatement(null));
            } else {
                returnStmt = internStatement(new RetrieveStatement(parseConditional(tokens)));
            }
            final String expected = StringFog.decrypt("", "");
            final String hint = StringFog.decrypt("",
                    "");
            checkToken(
                nextToken(tokens), expected, returnStmt, hint
            );
            return returnStmt;
        }
        if (keyword.equals(continueKeyword)) {
            expectToken(tokens, StringFog.decrypt("", ""),
                    StringFog.decrypt("",
                    ""));
            return internStatement(new ContinueStatement());
        }
        if (keyword.equals(StringFog.decrypt("", ""))) {
            // Consumes only this one token and yields an ExpressionStatement holding null.
            return internStatement(new ExpressionStatement(null));
        }
        if (keyword.equals(braceOpen)) {
            // The opening token is already consumed, which parseBlock expects.
            return parseBlock(tokens);
        }
        if (keyword.equals(ifKeyword)) {
            expectToken(tokens, StringFog.decrypt("", ""),
                    StringFog.decrypt("",
                    ""));
            final Expression condition = parseConditional(tokens);
            final String expected = StringFog.decrypt("", "");
            final String hint = StringFog.decrypt("",
                    "");
            checkToken(nextToken(tokens), expected, condition, hint);
            final Statement thenBranch = parseStatement(tokens);
            Statement elseBranch = null;
            // Guarded because peek returns null past the end; an if at the end of input simply has
            // no else.
            if (position  < tokens.size()) {
                final Token nextToken = peek(tokens);
                if (nextToken.value.equals(elseKeyword)) {
                    position++;
                    elseBranch = parseStatement(tokens);
                }
            }
            return internStatement(
                    new IfStatement(condition, thenBranch, elseBranch, blockCounter)
            );
        }
        if (keyword.equals(forKeyword)) {
            expectToken(tokens, StringFog.decrypt("", ""),
                    StringFog.decrypt("",
                    ""));
            // In the for header the initialization and increment are optional and skipped when the
            // peeked token already equals their terminator, but the condition is always parsed.
            final String initTerminator = StringFog.decrypt("", "");
            final Expression initialization;
            final Token firstToken = peek(tokens);
            if (!firstToken.value.equals(initTerminator)) {
                initialization = parseConditional(tokens);
                final String initHint = EncodedConcat.concat("", "",
                        new StringBuilder(), initTerminator);
                checkToken(
                    nextToken(tokens), initTerminator, initialization, initHint
                );
            } else {
                initialization = null;
            }
            final Expression condition = parseConditional(tokens);
            final String conditionTerminator = StringFog.decrypt("", "");
            final String conditionHint = StringFog.decrypt("", "");
            checkToken(
                nextToken(tokens), conditionTerminator, condition, conditionHint
            );
            final String incrementTerminator = StringFog.decrypt("", "");
            Expression increment = null;
            final Token secondToken = peek(tokens);
            if (!secondToken.value.equals(incrementTerminator)) {
                increment = parseConditional(tokens);
                final String incrementHint = EncodedConcat.concat("", "",
                        new StringBuilder(), incrementTerminator);
                checkToken(
                        nextToken(tokens),
                    incrementTerminator,
                    increment,
                    incrementHint
                );
            }
            return internStatement(
                    new ForStatement(
                            initialization, condition, increment, parseStatement(tokens)
                    )
            );
        }
        // A try needs a brace-opened block, the catch keyword, an opener, a WHITE_SPACE token
        // naming the error variable, a closer and a second block; each expectToken throws on a
        // mismatch.
        if (keyword.equals(tryKeyword)) {
            final String blockOpen = braceOpen;
            expectToken(tokens, blockOpen,
                    StringFog.decrypt("",
                    ""));
            final BlockStatement tryBlock = parseBlock(tokens);
            expectToken(tokens, catchKeyword,
                    StringFog.decrypt("",
                    ""));
            expectToken(tokens, StringFog.decrypt("", ""),
                    StringFog.decrypt("",
                    ""));
            final Token errorName = nextToken(tokens);
            final TokenType identifierType = TokenType.WHITE_SPACE;
            final String hint = StringFog.decrypt("", "");
            if (!errorName.type.equals(identifierType)) {
                // The error reports the expected and actual token types, with the try block as
                // location.
                fail(formatError(
                        identifierType.toString(),
                        errorName.type.toString(),
                        tryBlock,
                        hint
                ));
                throw null;
            }
            final IdentifierExpression errorVariable =
                    (IdentifierExpression) internExpression(
                            new IdentifierExpression(errorName.value)
                    );
            expectToken(tokens, StringFog.decrypt("", ""),
                    StringFog.decrypt("",
                    ""));
            expectToken(tokens, blockOpen,
                    StringFog.decrypt("",
                    ""));
            final BlockStatement catchBlock = parseBlock(tokens);
            return internStatement(
                    new TryCatchStatement(
                            tryBlock, catchBlock, errorVariable
                    )
            );
        }
        if (keyword.equals(printKeyword)) {
            // No opening token is checked here; ArrayItemParser reads items directly up to the
            // terminator.
            final ArrayList items = parseItemList(
                    tokens, StringFog.decrypt("", ""), new ArrayItemParser(this)
            );
            return internStatement(
                new PrintStatement(items)
            );
        }
        if (keyword.equals(breakKeyword)) {
            expectToken(tokens, StringFog.decrypt("", ""),
                    StringFog.decrypt("", ""));
            return internStatement(new BreakStatement());
        }
        if (keyword.equals(whileKeyword)) {
            expectToken(tokens, StringFog.decrypt("", ""),
                    StringFog.decrypt("",
                    ""));
            // The condition and its closer are followed directly by the body statement, parsed
            // recursively.
            final Expression condition = parseConditional(tokens);
            expectToken(tokens, StringFog.decrypt("", ""),
                    StringFog.decrypt("",
                    ""));
            return internStatement(
                new WhileStatement(
                    condition,
                        parseStatement(tokens)
                )
            );
        }

        // not a statement keyword: parse the token again as an expression statement
        position--;
        // The expression must be followed by the checked terminator.
        final Expression exprStmt = parseConditional(tokens);
        final String expected = StringFog.decrypt("", "");
        final String hint = StringFog.decrypt("", "");
        checkToken(nextToken(tokens), expected, exprStmt, hint);
        return internStatement(
            new ExpressionStatement(exprStmt)
        );
    }

    /**
     * Parses at most one comparison operator and recurses on the right, so x op y op z, with both
     * operators matching LessThanOperation, becomes LessThanOperation(x, LessThanOperation(y, z)).
     * A non-operator token is pushed back.
     */
    public final Expression parseComparison(final List<Token> tokens) {
        Expression expr = parseAdditive(tokens);
        if (position<tokens.size()) {
            final String operator = nextToken(tokens).value;
            if (operator.equals(StringFog.decrypt("", ""))) {
                return
                    internExpression(
                        new LessThanOperation(expr, parseComparison(tokens))
                    );
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                return
                    internExpression(
                        new GreaterThanOperation(expr, parseComparison(tokens))
                    );
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                return
                    internExpression(
                        new NotEqualsOperation(expr, parseComparison(tokens))
                    );
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                return
                    internExpression(
                        new LessEqualOperation(expr, parseComparison(tokens))
                    );
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                return
                    internExpression(
                        new EqualsOperation(expr, parseComparison(tokens))
                    );
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                return
                    internExpression(
                        new GreaterEqualOperation(expr, parseComparison(tokens))
                    );
            }
            position--;
        }
        return expr;
    }

    /**
     * Reads a separated list whose opening token the caller has already consumed. If the first
     * token equals terminator, the list is empty; otherwise items are parsed, one more after each
     * separator token. For a, sep, b, term the result is [a, b] with position just past term, and
     * any other token where a separator or terminator belongs fails in checkToken.
     */
    public final ArrayList parseItemList(final List<Token> tokens, final String terminator, final ItemParser itemParser) {
        final ArrayList items = new ArrayList<>();
        if (nextToken(tokens).value.equals(terminator)) return items;
        // Push back so itemParser sees the first item's own token.
        position--;
        items.add(itemParser.parseItem(tokens));
        Token nextToken = nextToken(tokens);
        while (nextToken.value.equals(StringFog.decrypt("", ""))) {
            items.add(itemParser.parseItem(tokens));
            nextToken = nextToken(tokens);
        }
        checkToken(nextToken, terminator, items,
                EncodedFinish.finish("", "",
                EncodedAppend.append("", "", new StringBuilder(), terminator)));
        return items;
    }

    /**
     * Parses statements until the peeked token equals the closing string, then consumes it; the
     * caller must already have consumed the opening brace. Starting from blockCounter 0, an
     * outermost block gets id 1 and a block inside it gets 2.
     */
    public final BlockStatement parseBlock(final ArrayList<Token> tokens) {
        final ArrayList statements = new ArrayList<>();
        blockCounter++;
        final byte blockId = blockCounter;
        Token nextToken = peek(tokens);
        while (!nextToken.value.equals(StringFog.decrypt("", ""))) {
            nestingDepth++;
            final Statement statement = parseStatement(tokens);
            statements.add(statement);
            nextToken = peek(tokens);
        }
        // Consumes the closing token found by peek.
        position++;
        nestingDepth++;
        // Restores the counter so sibling blocks get the same id.
        blockCounter--;
        return (BlockStatement) internStatement(
            new BlockStatement(statements, blockId)
        );
    }

    /**
     * Returns the token at position and advances; reading past the end raises ParseException2 with
     * nestingDepth, and list access errors are wrapped the same way.
     */
    public final Token nextToken(final List<Token> tokens) {
        try {
            if (position >= tokens.size()) {
                final String message = StringFog.decrypt("", "");
                throw new ParseException2(nestingDepth, message, null);
            } else {
                return tokens.get(position++);
            }
        } catch (Exception e) {
            final String message = StringFog.decrypt("", "");
            throw new ParseException2(nestingDepth, message, e);
        }
    }

    /**
     * Reads the member name that follows a receiver. If the next token opens type arguments, they
     * are read with ParameterParser and a checked token must precede the argument list. If it is
     * neither that opener nor the argument-list opener, the token is pushed back and a
     * FieldAccessExpression is returned. Otherwise an InvokeExpression is built with typeArgs,
     * which may be null, and arguments from ExpressionItemParser.
     */
    public final Expression parseCall(final Expression expr, final List<Token> tokens) {
        final Token token = nextToken(tokens);
        if (token.type != TokenType.WHITE_SPACE) {
            final String message = StringFog.decrypt("", "") + token;
            throw new ParseException2(
                nestingDepth, message,
                    null
            );
        }
        final String identifier = token.value;
        final ArrayList typeArgs;
        final Token nextToken = nextToken(tokens);
        final String typeArgsOpen = StringFog.decrypt("", "");
        if (nextToken.value.equals(typeArgsOpen)) {
            typeArgs = parseItemList(tokens, StringFog.decrypt("", ""), new ParameterParser(this));
            final String expected = StringFog.decrypt("", "");
            final String hint = StringFog.decrypt("",
                    "");
            checkToken(
                    nextToken(tokens), expected, typeArgs, hint
            );
        } else if (!nextToken.value.equals(StringFog.decrypt("", ""))) {
            position--;
            return internExpression(
                new FieldAccessExpression(expr, identifier)
            );
        } else typeArgs = null;
        final ArrayList args = parseItemList(
                tokens, StringFog.decrypt("", ""), new ExpressionItemParser(this)
        );
        return internExpression(
            new InvokeExpression(expr, identifier, typeArgs, args)
        );
    }

    /**
     * Always throws ParseException2 with the current nestingDepth; its void return type is why
     * callers follow it with throw null.
     */
    public final void fail(final String s) {
        throw new ParseException2(nestingDepth, s, null);
    }

    /**
     * Consumes one token and requires its value to equal expectedValue, with no parsed node given
     * as the error's location.
     */
    public final void expectToken(final ArrayList<Token> tokens, final String expectedValue, final String s) {
        checkToken(nextToken(tokens), expectedValue, null, s);
    }


    /**
     * Compares with String.equals, so the match is exact and case-sensitive. On a mismatch the
     * message names the expected and actual values and passes argument to formatError as the
     * location.
     */
    public final void checkToken(final Token token, final String expected, final Object argument, final String encodedTail) {
        if (!token.value.equals(expected)) {
            fail(formatError(
                EncodedFinish.finish("", "", EncodedAppend.append("", "", new StringBuilder(), expected)),
                EncodedFinish.finish("", "",
                        new StringBuilder().append(StringFog.decrypt("", "")).append(token.value)),
                argument, encodedTail
            ));
            throw null;
        }
    }
}
