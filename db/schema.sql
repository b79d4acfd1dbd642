-- The shop's tables, its order sequence and sample data, in Oracle SQL mode
SET sql_mode = ORACLE;

CREATE TABLE products (
  product_id   NUMBER(6) PRIMARY KEY,
  product_name VARCHAR2(50) NOT NULL,
  list_price   NUMBER(8,2) NOT NULL
);

CREATE TABLE inventory (
  product_id       NUMBER(6) PRIMARY KEY,
  quantity_on_hand NUMBER(8) NOT NULL
);

CREATE TABLE orders (
  order_id   NUMBER(12) PRIMARY KEY,
  order_date DATE NOT NULL,
  user_id    VARCHAR2(20) NOT NULL,
  status     VARCHAR2(20) NOT NULL
);

CREATE TABLE order_items (
  order_id   NUMBER(12) NOT NULL,
  product_id NUMBER(6) NOT NULL,
  unit_price NUMBER(8,2) NOT NULL,
  quantity   NUMBER(8) NOT NULL,
  PRIMARY KEY (order_id, product_id)
);

CREATE TABLE users (
  user_id    VARCHAR2(20) PRIMARY KEY,
  cc_balance NUMBER(10,2) NOT NULL
);

CREATE SEQUENCE orders_seq START WITH 1;

INSERT INTO products VALUES (1, 'Keyboard', 25.50);
INSERT INTO products VALUES (2, 'Monitor', 199.99);
INSERT INTO products VALUES (3, 'Mouse', 12.00);
INSERT INTO products VALUES (4, 'Laptop', 899.00);
INSERT INTO products VALUES (5, 'Printer', 149.00);

INSERT INTO inventory VALUES (1, 40);
INSERT INTO inventory VALUES (2, 15);
INSERT INTO inventory VALUES (3, 60);
INSERT INTO inventory VALUES (4, 8);
INSERT INTO inventory VALUES (5, 12);

INSERT INTO users VALUES ('alice', 5000);
INSERT INTO users VALUES ('bob', 300);
INSERT INTO users VALUES ('carol', 1500);
