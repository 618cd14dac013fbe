/*
 * Builds a complete HTML page as a single string, in which swiping left or right swaps an embedded
 * object through a list of ids. Java escapes each id and writes it into a script array, and the
 * page script moves an index over that array on swipe events.
 */
package com.obdetia.combination.util;

final public class DialogHtmlBuilder {
	// Builds a jQuery Mobile page that swipes between the given dialog embeds.
	public static String buildSwipeHtml(String[] ids) {
		// ids needs at least one element because ids[0] fills the first embed. Each id is escaped
		// for HTML and then for JavaScript, because its value ends up in HTML through innerHTML.
		String scripts = "";
		for (int i = 0; i < ids.length; i++) {
			// For ids {"a'b"} this emits arr[0] = "a&#39;b"; since escapeHtml turns the quote into
			// an entity, which escapeJs leaves unchanged.
			scripts += "arr[" + i + "] = \"" + escapeJs(escapeHtml(ids[i])) + "\";";
		}
		// %1$s receives the array assignments and %2$s the first id, which is escaped only for
		// HTML because it sits directly in an attribute. On swipeleft the index stops at the last
		// entry (with 3 ids and index 2, 2+2>3 keeps 2), and on swiperight it stops at 0.
		return String.format(
				"<!DOCTYPE HTML><html><head><title></title>"+
						"<link rel=\"stylesheet\"  href=\"http://view.jquerymobile.com/1.3.2/dist/demos/css/themes/default/jquery.mobile.min.css\">"+
						"<script src=\"http://view.jquerymobile.com/1.3.2/dist/demos/js/jquery.js\"></script>"+
						"<script src=\"http://view.jquerymobile.com/1.3.2/dist/demos/js/jquery.mobile.min.js\"></script>"+
						"<script type=\"text/javascript\">var arr = new Array();%1$svar index = 0;"+
						"function init(){"+
						"var height=window.screen.height;"+
						"var width=window.screen.width;"+
						"document.getElementById(\"my_swf\").height=height*0.68;"+
						"$(\"#ddd\").bind('swipeleft',function(){"+
						"index = (index+2)>arr.length?index:index+1;"+
						"document.getElementById(\"ddd\").innerHTML='<embed id =\"my_swf\" width=\"800\" height=\"600\" src=\"http://www.storyhost.example/dialog/'+arr[index]+'\"/>';});" +
						"$(\"#ddd\").bind('swiperight',function(){"+
						"index = (index-1)<0?index:index-1;"+
						"document.getElementById(\"ddd\").innerHTML='<embed id =\"my_swf\" width=\"800\" height=\"600\" src=\"http://www.storyhost.example/dialog/'+arr[index]+'\"/>';});" +
						"}" +
						"</script>"+
						"</head><body data-role=\"page\" onLoad=\"init();\" style=\"text-align:center;margin:0;padding:0\">"+
						"<div data-role=\"content\" id=\"ddd\">"+
						"<embed id =\"my_swf\" width=\"800\" height=\"600\" src=\"http://www.storyhost.example/dialog/%2$s\"/>"+
						"</div>"+
						"</body></html>",
				scripts, escapeHtml(ids[0]));
	}

	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJs(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>'
					|| c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
