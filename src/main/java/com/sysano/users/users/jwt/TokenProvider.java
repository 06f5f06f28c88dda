/*
 * Issues HMAC-signed JWTs from a configured secret and reads them back; access and refresh tokens
 * differ only in lifetime, and a token counts as valid when its subject can be read.
 */
package com.sysano.users.users.jwt;

import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Date;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Signs and reads the access and refresh tokens; the subject is the user id.
 */
@Component
public class TokenProvider {
    /**
     * Its UTF-8 bytes form the HMAC key, which Keys.hmacShaKeyFor rejects when shorter than 256
     * bits.
     */
    @Value("${jwt.secret}")
    private String secret;

    @Value("${jwt.expiration}")
    private long expirationSeconds;

    @Value("${jwt.refresh-expiration}")
    private long refreshExpirationSeconds;

    public String generateToken(String userId) {
        return buildToken(userId, expirationSeconds);
    }

    public String generateRefreshToken(String userId) {
        return buildToken(userId, refreshExpirationSeconds);
    }

    /**
     * Access and refresh tokens share key and layout, so either kind passes this check while
     * unexpired.
     */
    public boolean validateToken(String token) {
        return getUserIdFromToken(token) != null;
    }

    /**
     * Returns null where the token cannot be read: bad signature, malformed or expired.
     */
    public String getUserIdFromToken(String token) {
        try {
            // Parsing verifies the signature and the expiry claim; a null or empty token raises
            // IllegalArgumentException, caught below.
            return Jwts.parserBuilder().setSigningKey(key()).build().parseClaimsJws(token).getBody().getSubject();
        } catch (JwtException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Expiry is issue time plus seconds converted to milliseconds, e.g. 3600 s adds 3,600,000 ms.
     */
    private String buildToken(String userId, long seconds) {
        Date now = new Date();
        return Jwts.builder()
                .setSubject(userId)
                .setIssuedAt(now)
                .setExpiration(new Date(now.getTime() + seconds * 1000))
                .signWith(key())
                .compact();
    }

    private Key key() {
        return Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
    }
}
