<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Object store</title></head>
<body><h1>Object store</h1></body>
</html>
