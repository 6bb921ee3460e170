<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Error</title></head>
<body>
<h1>Error</h1>
<p>C&oacute;digo: <span id="codeerror"><%= request.getAttribute("codeerror") %></span></p>
<p>Detalle: <span id="texterror"><%= request.getAttribute("texterror") %></span></p>
<p id="msgerror"><%= request.getAttribute("msgerror") %></p>
</body>
</html>
