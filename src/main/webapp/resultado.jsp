<%@ page contentType="text/html; charset=UTF-8" import="java.util.Arrays, java.util.Enumeration" %>
<html>
<head><title>Resultado</title></head>
<body>
<h1>Resultado</h1>
<ul>
<%
	for (Enumeration myNames = request.getAttributeNames(); myNames.hasMoreElements();) {
		String myName = (String) myNames.nextElement();
		if (myName.startsWith("javax.") || myName.startsWith("org.")) continue;
		Object myValue = request.getAttribute(myName);
%>
<li><%= myName %>=<%= myValue instanceof Object[] ? Arrays.toString((Object[]) myValue) : myValue %></li>
<%	} %>
</ul>
</body>
</html>
