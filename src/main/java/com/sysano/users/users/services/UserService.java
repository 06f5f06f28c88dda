/*
 * Manages user accounts stored in Mongo. It covers registration with a sequence-generated Long id
 * and a welcome email, login and admin login that issue access and refresh tokens, token refresh
 * and verification, paged search, profile updates, and password reset and change. Profile photos
 * are resolved through FileService, emails go through SendGridService and tokens through
 * TokenProvider. Failures surface as BadRequestException, and login, admin login and refresh each
 * collapse their failures into one fixed message.
 */
package com.sysano.users.users.services;

import com.sysano.users.users.dtos.mappers.UserMapper;
import com.sysano.users.users.dtos.requests.ChangePasswordDto;
import com.sysano.users.users.dtos.requests.RegisterUserDto;
import com.sysano.users.users.dtos.requests.UpdateUserDto;
import com.sysano.users.users.dtos.requests.VerifyTokenDto;
import com.sysano.users.users.dtos.responses.ResponseToken;
import com.sysano.users.users.dtos.responses.UserResponse;
import com.sysano.users.users.enums.UserFields;
import com.sysano.users.users.exceptions.BadRequestException;
import com.sysano.users.users.jwt.TokenProvider;
import com.sysano.users.users.models.FileModel;
import com.sysano.users.users.models.User;
import com.sysano.users.users.repositories.UserRepository;
import com.sysano.users.users.utils.DateUtils;
import com.sysano.users.users.utils.TransformUtils;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class UserService {
    /**
     * One shared SecureRandom supplies every character of the generated reset passwords.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private SequenceGeneratorService sequenceGeneratorService;

    @Autowired
    private SendGridService sendGridService;

    @Autowired
    private FileService fileService;

    @Autowired
    private MongoTemplate mongoTemplate;

    @Autowired
    private TokenProvider tokenProvider;

    /**
     * Checks run in a fixed order: email uniqueness, then password confirmation, then the id
     * sequence, then the optional photo lookup.
     */
    public User addUser(RegisterUserDto userDto) {
        User user = userRepository.findByEmail(userDto.getEmail());

        if (user != null) {
            throw new BadRequestException("User already exists with this email");
        }

        User newUser = UserMapper.toUser(userDto);

        String password = userDto.getPassword();
        String confirmPassword = userDto.getConfirmPassword();

        if (!confirmPassword.equals(password)) {
            throw new BadRequestException("Failed to register user the passwords do not match ");
        }

        newUser.setId(sequenceGeneratorService.generateSequence("users_sequence"));
        newUser.setPassword(password);
        FileModel photo = null;

        // A null or empty photoId leaves the user without a photo. An unknown one fails with File
        // not found from FileService.
        if (userDto.getPhotoId() != null && !userDto.getPhotoId().isEmpty()) {
            photo = fileService.getFileModel(userDto.getPhotoId());
        }
        newUser.setPhoto(photo);

        // The welcome email goes out before the save, and any exception raised in this block is
        // reported as Failed to register user.
        try {
            String name = newUser.getName() + " " + newUser.getLastNames();
            sendEmail(newUser.getEmail(), name, password);
            return userRepository.save(newUser);
        } catch (Exception e) {
            throw new BadRequestException("Failed to register user");
        }

    }

    /**
     * Only IOException is caught and printed, so a failed welcome email does not stop
     * registration.
     */
    public void sendEmail(String email, String name, String password) {
        try {
            sendGridService.sendEmail(email, name, password);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike sendEmail, a send failure here is rethrown as BadRequestException, so resetPassword
     * stops before saving.
     */
    public void sendResetPasswordEmail(String email, String name, String password) {
        try {
            sendGridService.sendResetPasswordEmail(email, name, password);
        } catch (IOException e) {
            throw new BadRequestException("Failed to send the new password");
        }
    }

    public ResponseToken login(String email, String password) {
        // Every failure in this block, including the inactive check, is rethrown as Invalid
        // username or password. Callers therefore get the same message for a wrong password and
        // for an inactive account.
        try {
            User user = userRepository.findByEmail(email);

            if (user == null || user.getEmail() == null || !user.getPassword().equals(password)) {
                throw new BadRequestException("Invalid username or password");
            }

            if (!user.getActive()) {
                throw new BadRequestException("User is not active");
            }

            // Both tokens carry the user id as a string, which refreshToken and verifyToken later
            // read back.
            String token = tokenProvider.generateToken(String.valueOf(user.getId()));
            String refreshToken = tokenProvider.generateRefreshToken(String.valueOf(user.getId()));

            return new ResponseToken(token, "60000", "10000", refreshToken);
        } catch (Exception e) {
            System.out.print(e);

            throw new BadRequestException("Invalid username or password");
        }
    }

    /**
     * Requires the password to match and the email to equal one fixed administrator address. The
     * inactive check from login is not applied here. The specific messages thrown inside are
     * replaced by Invalid username or password in the catch.
     */
    public ResponseToken loginAdmin(String email, String password) {
        try {

            User user = userRepository.findByEmail(email);

            if (user == null || !user.getPassword().equals(password)) {
                throw new BadRequestException("Usuario no encontrado");
            }

            if (!user.getEmail().equals("admin@company.example")) {
                throw new BadRequestException("Usuario no es administrador");
            }

            // Generate token
            String token = tokenProvider.generateToken(String.valueOf(user.getId()));

            // Generate refresh token
            String refreshToken = tokenProvider.generateRefreshToken(String.valueOf(user.getId()));

            return new ResponseToken(token, "60000", "10000", refreshToken);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw new BadRequestException("Invalid username or password");
        }
    }

    /**
     * Only a refresh token that passes validateToken yields a new access token for the same user
     * id. Any failure, including an exception from the provider, becomes Invalid refresh token.
     */
    public String refreshToken(String refreshToken) {
        try {

            if (!tokenProvider.validateToken(refreshToken)) {
                throw new BadRequestException("Invalid refresh token");
            }

            String userId = tokenProvider.getUserIdFromToken(refreshToken);
            return tokenProvider.generateToken(userId);
        } catch (Exception e) {
            throw new BadRequestException("Invalid refresh token");
        }
    }

    /**
     * A token without a user id falls back to id -1, so the lookup still runs and ends in Invalid
     * token unless a user has that id. A non-numeric id makes parseLong throw
     * NumberFormatException.
     */
    public User verifyToken(VerifyTokenDto token) {
        String userId = tokenProvider.getUserIdFromToken(token.getToken());
        System.out.println(userId);
        Long id = -1L;
        if(userId!= null){
            id =Long.parseLong(userId);
        }
        return userRepository.findById(id).orElseThrow(() -> new BadRequestException("Invalid token"));
    }

    /**
     * Draws each character independently from the 74 allowed characters, so a length of 8 gives
     * 74^8 possible passwords.
     */
    private static String generateRandomPassword(int length) {
        String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+";
        StringBuilder password = new StringBuilder();

        for (int i = 0; i < length; i++) {
            int randomIndex = RANDOM.nextInt(allowedChars.length());
            password.append(allowedChars.charAt(randomIndex));
        }

        return password.toString();
    }

    /**
     * The filter depends on the field. A field whose name contains date (admissionDate) parses
     * value with DateUtils and keeps users on or after that date. id is converted to a Long and
     * matched exactly. Any other field is a case-insensitive regex, so name with ana matches
     * Mariana.
     */
    public Page<UserResponse> getUsers(Pageable pageable, UserFields field, String value) {

        Criteria criteria;

        if (field.getValue().toLowerCase().contains("date")) {
            LocalDate localDate = DateUtils.toLocalDate(value);

            criteria = Criteria.where(field.getValue()).gte(localDate);

        } else if (field == UserFields.id) {
            Long idValue = TransformUtils.toLong(value);
            criteria = Criteria.where(field.getValue()).is(idValue);
        } else {
            criteria = Criteria.where(field.getValue()).regex(value, "i");
        }
        // Appended to the same criteria chain, so both the page query and the count include only
        // users whose type is set.
        criteria.and("type").ne(null);
        Query query = new Query(criteria).with(pageable);
        List<User> users = mongoTemplate.find(query, User.class);

        // Create a new PageRequest with a large page size to fetch all documents
        PageRequest pageableWithoutLimit = PageRequest.of(0, Integer.MAX_VALUE, pageable.getSort());
        // Offset 0 with the largest page size lets the count cover every match, so the Page total
        // is not limited to the current page.
        query = new Query(criteria).with(pageableWithoutLimit);
        long count = mongoTemplate.count(query, User.class);
        List<UserResponse> responseUsers = new ArrayList<>();
        for (User user : users) {
            responseUsers.add(new UserResponse(user));
        }
        return new PageImpl<>(responseUsers, pageable, count);
    }

    /**
     * Rebuilds the user from the DTO and keeps only the stored id and password, so an update never
     * changes the password. A missing or empty photoId clears any existing photo.
     */
    public User updateUser(Long id, UpdateUserDto userDto) {
        User user = userRepository.findById(id).orElseThrow(() -> new BadRequestException("User not found"));
        String password = user.getPassword();

        user = UserMapper.toUser(userDto);
        user.setId(id);
        user.setPassword(password);
        FileModel photo = null;

        if (userDto.getPhotoId() != null && !userDto.getPhotoId().isEmpty()) {
            photo = fileService.getFileModel(userDto.getPhotoId());
        }

        user.setPhoto(photo);
        return userRepository.save(user);
    }

    /**
     * Emails the new 8-character password before saving it. If sending fails, the stored password
     * stays unchanged. The new password is also returned to the caller.
     */
    public String resetPassword(String email) {
        User user = userRepository.findByEmail(email);

        if (user == null) {
            throw new BadRequestException("User not found");
        }

        String password = generateRandomPassword(8);
        String name = user.getName() + " " + user.getLastNames();

        sendResetPasswordEmail(user.getEmail(), name, password);

        user.setPassword(password);
        userRepository.save(user);
        return password;
    }

    /**
     * The user is found from the access token through verifyToken, so an invalid token fails
     * before the current password is compared.
     */
    public void changePassword(ChangePasswordDto changePasswordDto) {
        User user = verifyToken(new VerifyTokenDto(changePasswordDto.getAccessToken()));

        if (!changePasswordDto.getCurrentPassword().equals(user.getPassword())) {
            throw new BadRequestException("Invalid current password");
        }

        user.setPassword(changePasswordDto.getNewPassword());
        userRepository.save(user);
    }

    public User getUser(Long id) {
        return userRepository.findById(id).orElseThrow(() -> new BadRequestException("User not found"));
    }

    public void deleteUser(Long id) {
        userRepository.deleteById(id);
    }
}
