<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Statistics</title></head>
<body><h1>Statistics</h1></body>
</html>
