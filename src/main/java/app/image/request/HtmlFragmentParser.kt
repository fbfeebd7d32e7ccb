/*
 * Parses an HTML fragment with a jsoup HTML tree builder, optionally in the context of an element.
 * With a context, parseFragment makes a root element with the same tag, sets the tokeniser state
 * that tag's content needs and records the nearest g_2 ancestor before it runs the parse. Both
 * casts in parseFragment need response to hold an HtmlTreeBuilder, which the second constructor
 * stores there.
 */
package app.image.request

import android.graphics.Bitmap
import config.Defaults
import java.io.StringReader
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.g_2
import org.jsoup.parser.HtmlTreeBuilder
import org.jsoup.parser.HtmlTreeBuilderState
import org.jsoup.parser.ParseErrorList
import org.jsoup.parser.TokeniserState
import org.jsoup.parser.TreeBuilder

class HtmlFragmentParser {
    var response: Any? = null

    var basePath: Any? = null

    var parser: Any? = null

    var tracking: Boolean = false
    
    /**
     * Each argument goes into an untyped field: request into response, exception into basePath and
     * settings into parser.
     */
    constructor(request: Request, exception: Exception?, tracking: Boolean, settings: Bitmap?) {
        this.response = request
        this.basePath = exception
        this.tracking = tracking
        this.parser = settings
    }

    fun parseFragment(html: String, context: Element?, baseUri: String?): List<Node> {
        val treeBuilder = response as TreeBuilder
        treeBuilder.d(StringReader(html), baseUri, this)
        val builder = treeBuilder as HtmlTreeBuilder
        // Reset to Initial after the input is supplied, so the parse starts from Initial whatever
        // state the builder held before.
        builder.m = HtmlTreeBuilderState.Initial
        builder.y = true

        if (context != null) {
            val tagName = context.f.c
            val root = Element(builder.m(tagName, builder.h), builder.f, null)
            builder.r = root
            if (context.D() != null) {
                builder.d.o = context.D().o
            }
            // Pick the tokeniser state matching the context element's content
            val mode: Int = when (tagName) {
                "template" -> 0
                "iframe" -> 1
                "textarea" -> 2
                "script" -> 3
                "xmp" -> 4
                "style" -> 5
                "title" -> 6
                "noframes" -> 7
                "plaintext" -> 8
                "noembed" -> 9
                else -> -1
            }
            // For example, a "textarea" context gives mode 2 and so Rcdata, while any tag not
            // listed gives -1 and falls to Data.
            when (mode) {
                // A template context also pushes InTemplate onto builder.t.
                0 -> {
                    builder.c.n(TokeniserState.Data)
                    builder.t.add(HtmlTreeBuilderState.InTemplate)
                }
                1 -> builder.c.n(TokeniserState.Rawtext)
                2 -> builder.c.n(TokeniserState.Rcdata)
                3 -> builder.c.n(TokeniserState.ScriptData)
                4 -> builder.c.n(TokeniserState.Rawtext)
                5 -> builder.c.n(TokeniserState.Rawtext)
                6 -> builder.c.n(TokeniserState.Rcdata)
                7 -> builder.c.n(TokeniserState.Rawtext)
                8 -> builder.c.n(TokeniserState.PLAINTEXT)
                9 -> builder.c.n(TokeniserState.Rawtext)
                else -> builder.c.n(TokeniserState.Data)
            }

            builder.d.P(root)
            builder.j(root)
            builder.a0()

            // Remember the nearest g_2 among the context element and its ancestors
            var parent: Element? = context
            // Stops at the first g_2 found or when the chain of b parents runs out, leaving q
            // unchanged if no element is a g_2.
            while (parent != null) {
                if (parent is g_2) {
                    builder.q = parent
                    break
                }
                parent = parent.b as Element?
            }
        }

        treeBuilder.k()
        // With a context, the nodes come from the root made above; without one, they come from
        // builder.d.
        return if (builder.r != null) {
            val children: List<Node> = builder.r.N()
            if (!children.isEmpty()) {
                builder.r.e0(-1, children)
            }
            builder.r.l()
        } else {
            builder.d.l()
        }
    }

    /**
     * ParseErrorList.noTracking() means no parse errors are collected.
     */
    constructor(parser: TreeBuilder) {
        this.tracking = false
        this.response = parser
        this.basePath = ParseErrorList.noTracking()
        this.parser = Defaults.syncManager
    }
}
